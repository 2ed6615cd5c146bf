package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.interfaces.DocumentableWithKeys;
import com.talrerel.osmose.core.model.objects.runtime.Project;

import app.android.util.Pair2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A predefined project. */
public class PredefinedProject
    implements Serializable, DocumentableWithKeys {

  /** The document keys supported by a predefined project. */
  private static final List<String> FILE_TYPES = new ArrayList<>();

  /** The id of the object. */
  private final long id;

  /** The reference of the predefined project. */
  private final String reference;

  /** True once the documents have been filled. */
  private boolean areDocumentsFilled;

  /** The loaded project. */
  public Project loadedProject;

  static {
    FILE_TYPES.add("project");
  }

  /**
   * Constructor.
   *
   * @param tempData the temp data.
   */
  public PredefinedProject(
      final PredefinedProjectTempData tempData) {
    // Unboxes the temp id, so a null id throws NullPointerException here.
    this.id = tempData.id;
    this.reference = tempData.reference;
  }

  @Override
  public boolean areDocumentsFilled() {
    return areDocumentsFilled;
  }

  @Override
  public List<String> documentKeys() {
    return FILE_TYPES;
  }

  @Override
  public Pair2 getFileableInfo() {
    return new Pair2("predefinedproject", id());
  }

  /**
   * @return the id of the object.
   */
  public final long id() {
    return id;
  }

  /**
   * @return True if project is loaded.
   */
  public final boolean isProjectLoaded() {
    return loadedProject != null;
  }

  /**
   * @return the predefined project file.
   */
  public final Document projectFile() {
    // Fails fast when no "project" document was set, instead of returning null.
    if (projectFile == null)
      throw new IllegalStateException("Predefined project without associated file : " + id());
    return projectFile;
  }

  /**
   * @return the reference of the predefined project.
   */
  public final String reference() {
    return reference;
  }

  /**
   * Set only through setDocument with the "project" key.
   */
  private Document projectFile;

  /**
   * Any key other than "project" throws; a null key throws NullPointerException.
   */
  @Override
  public void setDocument(final String key, final Document file) {
    if (!key.equals("project"))
      throw new IllegalArgumentException("Unsupported file type : " + key);
    else projectFile = file;
  }

  @Override
  public void setDocumentsFilled() {
    areDocumentsFilled = true;
  }

  /** The temp data. */
  public static class PredefinedProjectTempData {
    /** The id of the object. */
    public Long id;
    /** The reference of the predefined project. */
    public String reference;
  }
}
