/*
 * Builds the 3D parts of a roulette door: a back panel, a frame, the infill panels and profiles
 * for one of several layouts, and two wheels. buildParts first calls createBackPanel and
 * createFrame. It then reads mode from the instance, which must also be a SplitLimitStage, to pick
 * a layout. Each layout computes its positions about the door's centre from DoorLayout (width,
 * size.y, the bounds of shape and the first value of traverseByPosition) and takes its name
 * strings from the m_2 fields b and c. After the switch, every infill part and both wheels get the
 * same half-width, half-height offset that createFrame gives the frame.
 */
package app.cupboard;

import android.support.v4.media.m_2;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.assets5.PayloadTask;
import app.text.Strings2;
import vector.Vector32;
import app.material.MaterialContext;
import app.render3.MeshBounds;
import app.render3.MirrorMode;
import app.pipeline.SplitLimitStage;
import app.scene4.AccessorizedObj;
import app.scene4.PanelObj;
import app.util.InnerArray;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import cupboard.ComposedPanel;
import math.Matrix42;

/**
 * The class keeps no instance fields of its own, so the result depends only on the arguments, the
 * mode read through the SplitLimitStage cast and the static wheel asset.
 */
public abstract class RouletteBuilder {
    /**
     * This field is static, so every builder instance and every buildParts call uses this one task
     * for the two wheel models.
     */
    public static final PayloadTask roulettesModel = PayloadTask.createLocal("3d/profiles/parts/roulettes.g3dj", new MaterialContext(null), true);

    /**
     * dto.c must be an InnerArray of Strings with enough entries for the mode: mode 1 reads index
     * 3, mode 0 reads index 2, mode 9 reads only index 0 and the rest read indexes 0 and 1. dto.b
     * must be a String. A value of another type makes the casts throw ClassCastException.
     */
    public void buildParts(AccessorizedObj obj, DoorLayout doorLayout, m_2 dto) {
        // The back panel and the frame are built for every mode, including the modes 8 and default
        // cases that later build no infill.
        createBackPanel(obj, doorLayout, dto);
        createFrame(obj, doorLayout, dto);

        // Every branch assigns a new array before any early break, and the switch has a default,
        // so the loops after the switch never see null.
        InnerArray<BasicObj> parts = null;

        // the layout is chosen by the concrete roulette door
        switch (((SplitLimitStage) this).mode) {
            // Because the switch casts this to SplitLimitStage, a subclass that is not one throws
            // before any infill is built. Mode 0 stacks three equal full-width panels with two
            // profiles between them.
            case 0:
                {
                    // c is half the height of the shape's bounds plus origin.y. cc = 2c is taken
                    // off L so that each horizontal profile stops c short of either side.
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    float cc = c * 2;

                    // Every profile in this mode extrudes this first entry's value as its
                    // cross-section.
                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    // Three panels plus two 1-unit gaps fill P exactly. For P = 902, d_h = 300:
                    // the middle panel spans -150..150, front is moved to +301 (151..451) and back
                    // to -301 (-451..-151).
                    float d_h = (P - 2) / 3;
                    // Front, middle and back take dto.c entries 0, 1 and 2. The middle panel gets
                    // no offset here, so it stays centred.
                    PanelObj pFront = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(0));
                    PanelObj pMiddle = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(1));
                    PanelObj pBack = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(2));

                    pBack.setPosition(0, -d_h - 1, 0f, true);
                    pFront.setPosition(0, d_h + 1, 0f, true);

                    parts.add(pFront);
                    parts.add(pMiddle);
                    parts.add(pBack);

                    pFront.setRotation(Vector32.PANEL_AXIS, -90, true);
                    pMiddle.setRotation(Vector32.PANEL_AXIS, -90, true);
                    pBack.setRotation(Vector32.PANEL_AXIS, -90, true);

                    // Both profiles are L - cc long and sit at ±(d_h + 1) / 2. That is ±150.5 in
                    // the P = 902 example, the centre of each 1-unit gap.
                    ComposedPanel topArrow = new ComposedPanel(obj, (L - cc), 0, doorShape, null, (String) dto.b, null);
                    ComposedPanel midArrow = new ComposedPanel(obj, (L - cc), 0, doorShape, null, (String) dto.b, null);
                    midArrow.setPosition(0, -(d_h + 1) / 2, 0f, true);
                    topArrow.setPosition(0, (d_h + 1) / 2, 0f, true);

                    Vector32 tmp = Vector32.PROFILE_AXIS;
                    midArrow.setRotation(new Vector32(tmp), -90.0f, true);
                    topArrow.setRotation(new Vector32(tmp), -90.0f, true);

                    parts.add(topArrow);
                    parts.add(midArrow);

                    break;
                }

            case 1:
                {
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    float cc = c * 2;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    // Four panels and three 1-unit gaps fill P. For P = 1203, d_h = 300: the
                    // middle pair sits at ±150.5 (0.5..300.5 and its mirror) and the outer pair at
                    // ±451.5, covering -601.5..601.5.
                    float d_h = (P - 3) / 4;
                    PanelObj pFront = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(0));
                    PanelObj pMidA = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(1));
                    PanelObj pMidB = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(2));
                    PanelObj pBack = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(3));

                    pBack.setPosition(0, -d_h * 1.5f - 1.5f, 0, true);
                    pMidB.setPosition(0, -d_h / 2 - 0.5f, 0, true);
                    pMidA.setPosition(0, d_h / 2 + 0.5f, 0, true);
                    pFront.setPosition(0, d_h * 1.5f + 1.5f, 0, true);

                    parts.add(pFront);
                    parts.add(pMidA);
                    parts.add(pMidB);
                    parts.add(pBack);

                    pFront.setRotation(Vector32.PANEL_AXIS, -90, true);
                    pMidA.setRotation(Vector32.PANEL_AXIS, -90, true);
                    pMidB.setRotation(Vector32.PANEL_AXIS, -90, true);
                    pBack.setRotation(Vector32.PANEL_AXIS, -90, true);

                    // There is one profile per gap. Bottom and top go to ±(d_h + 1), which is ±301
                    // in the example. midArrow gets no offset, so it stays on the gap around 0.
                    ComposedPanel topArrow = new ComposedPanel(obj, (L - cc), 0, doorShape, null, (String) dto.b, null);
                    ComposedPanel midArrow = new ComposedPanel(obj, (L - cc), 0, doorShape, null, (String) dto.b, null);
                    ComposedPanel bottomArrow = new ComposedPanel(obj, (L - cc), 0, doorShape, null, (String) dto.b, null);

                    bottomArrow.setPosition(0, -(d_h + 1), 0f, true);
                    topArrow.setPosition(0, d_h + 1, 0f, true);

                    Vector32 tmp = Vector32.PROFILE_AXIS;
                    bottomArrow.setRotation(new Vector32(tmp), -90.0f, true);
                    midArrow.setRotation(new Vector32(tmp), -90.0f, true);
                    topArrow.setRotation(new Vector32(tmp), -90.0f, true);

                    parts.add(topArrow);
                    parts.add(midArrow);
                    parts.add(bottomArrow);
                    break;
                }

            case 2:
                {
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.values().iterator().next();

                    parts = new InnerArray<>();

                    // The panel count grows by one for each 300 of width beyond 400. L = 1000
                    // gives ceil(600 / 300) + 1 = 3. Any L just over 100 up to 400 gives a ceil in
                    // (-1, 0], so one panel and no dividers.
                    float doorsCount = (float) Math.ceil((L - 400) / 300.0) + 1;
                    float deadCenterOffset = (1 - doorsCount);

                    // The upper panels are d_h = P - 988 high and (L - 2c) / n wide, each centred
                    // at y = 493.
                    float d_h = P - 988;
                    float d_c = (L - 2 * c) / doorsCount;
                    for (int i = 0; i < doorsCount; i++) {
                        PanelObj pPanel;
                        pPanel = new PanelObj(obj, d_c, 4, d_h, (String) ((InnerArray) dto.c).get(1));

                        pPanel.setRotation(Vector32.PANEL_AXIS, -90, true);
                        // Panel i is centred at (1 - n + 2i) * L / (2n). With n = 3 and L = 1000
                        // that gives -333.3, 0 and 333.3, the centres of three equal slots.
                        pPanel.setPosition((deadCenterOffset + 2 * i) * L / (doorsCount * 2), 493, 0, true);

                        parts.add(pPanel);
                    }

                    // Starting at 1 gives n - 1 dividers for n panels. Each sits at (2i - n) * L /
                    // (2n), which is ±166.7 in the same example, on the boundary between two
                    // slots.
                    for (int i = 1; i < doorsCount; i++) {
                        float offset = 986 - (P - MeshBounds.computeBounds(doorShape).y) / 2;
                        ComposedPanel cPanel;
                        cPanel = new ComposedPanel(obj, d_h, 0, doorShape, null, (String) dto.b, null);
                        cPanel.setPosition((2 * i - doorsCount) * L / (2 * doorsCount), offset, 0, false);
                        // Each divider does not call setRotation. Instead it applies two matrices
                        // to its TransformComponent: -90 about PROFILE_AXIS, then -90 about
                        // PANEL_AXIS. These angles are converted to radians, while the object
                        // setRotation calls in this file pass degrees.
                        TransformComponent component = (TransformComponent) cPanel.getComponent(TransformComponentFactory.typeId);
                        {
                            Matrix42 m = new Matrix42();
                            Vector32 vpv = Vector32.PROFILE_AXIS;
                            m.setRotation(Strings2.cloneFrom(vpv, vpv), (float) Math.toRadians(-90));
                            component.translate(m);
                        }
                        {
                            Matrix42 m = new Matrix42();
                            Vector32 vpv = Vector32.PANEL_AXIS;
                            m.setRotation(Strings2.cloneFrom(vpv, vpv), (float) Math.toRadians(-90));
                            component.translate(m);
                        }

                        parts.add(cPanel);
                    }

                    // The bottom panel has a fixed height of 986 and is centred at (986 - P) / 2,
                    // so its lower edge is at -P/2 and its top at 986 - P/2.
                    PanelObj pPanel = new PanelObj(obj, L, 10, 986, (String) ((InnerArray) dto.c).get(0));
                    pPanel.setRotation(Vector32.PANEL_AXIS, -90, true);
                    pPanel.setPosition(0, ((986 - P) / 2), 0, true);
                    parts.add(pPanel);

                    // The horizontal profile is placed at 986 - P/2, the top edge of the bottom
                    // panel. It gets only the PROFILE_AXIS matrix, unlike the dividers.
                    ComposedPanel cPanel = new ComposedPanel(obj, (L - 2 * c), 0, doorShape, null, (String) dto.b, null);
                    cPanel.setPosition(0, 986 - P / 2, 0f, true);

                    TransformComponent component = (TransformComponent) cPanel.getComponent(TransformComponentFactory.typeId);
                    {
                        Matrix42 m = new Matrix42();
                        Vector32 vpv = Vector32.PROFILE_AXIS;
                        m.setRotation(Strings2.cloneFrom(vpv, vpv), (float) Math.toRadians(-90));
                        component.translate(m);
                    }
                    parts.add(cPanel);
                    break;
                }

            case 3:
                {
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    float cc = c * 2;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    String typeName;
                    int doorsCount;
                    // Widths below 750 get two columns and widths from 750 up get three. L = 900
                    // gives three upper panels, each L/3 - c wide.
                    if(L < 750) doorsCount = 2;
                    else doorsCount = 3;

                    // Two rows with a 1-unit gap. The upper panels are centred at d_h/2 and span
                    // 0..d_h. The lower full-width panel at -d_h/2 - 1 spans -d_h-1..-1, and the
                    // profile at -0.5 fills the gap.
                    float d_h = (P - 2) / 2;
                    // In this mode every profile takes its name from dto.c entry 0, the same entry
                    // as the lower panel, not from dto.b.
                    typeName = (String) ((InnerArray) dto.c).get(0);
                    if (doorsCount == 3) {
                        PanelObj p1 = new PanelObj(obj, L / 3 - cc / 2, 10, d_h, (String) ((InnerArray) dto.c).get(1));
                        PanelObj p2 = new PanelObj(obj, L / 3 - cc / 2, 10, d_h, (String) ((InnerArray) dto.c).get(1));
                        PanelObj p3 = new PanelObj(obj, L / 3 - cc / 2, 10, d_h, (String) ((InnerArray) dto.c).get(1));
                        // The columns sit at L/3, 0 and -L/3, and the two dividers go to ±L/6, the
                        // boundaries between them.
                        p1.setPosition(L / 3, d_h / 2, 0, true);
                        p2.setPosition(0, d_h / 2, 0, true);
                        p3.setPosition(-L / 3, d_h / 2, 0, true);
                        parts.add(p1);
                        parts.add(p2);
                        parts.add(p3);

                        p1.setRotation(Vector32.PANEL_AXIS, -90, true);
                        p2.setRotation(Vector32.PANEL_AXIS, -90, true);
                        p3.setRotation(Vector32.PANEL_AXIS, -90, true);
                        ComposedPanel cPanel = new ComposedPanel(obj, d_h, 0, doorShape, null, typeName, null);
                        cPanel.setPosition(-L / 6, 1 / 3f, 0f, false);
                        Vector32 vpv = Vector32.PROFILE_AXIS;
                        cPanel.setRotation(new Vector32(vpv), -90.0f, true);
                        cPanel.setRotation(new Vector32(Vector32.PANEL_AXIS), -90.0f, true);
                        parts.add(cPanel);
                        ComposedPanel cBPanel = new ComposedPanel(obj, d_h, 0, doorShape, null, typeName, null);
                        cBPanel.setPosition(L / 6, 2 / 3f, 0f, false);
                        cBPanel.setRotation(new Vector32(vpv), -90.0f, true);
                        cBPanel.setRotation(new Vector32(Vector32.PANEL_AXIS), -90.0f, true);
                        parts.add(cBPanel);
                    } else if (doorsCount == 2) {
                        PanelObj p1 = new PanelObj(obj, L / 2 - cc / 2, 10, d_h, (String) ((InnerArray) dto.c).get(1));
                        PanelObj p2 = new PanelObj(obj, L / 2 - cc / 2, 10, d_h, (String) ((InnerArray) dto.c).get(1));
                        // The two columns sit at ±L/4, with one divider at x = 0.
                        p1.setPosition(L / 4, d_h / 2, 0, true);
                        p2.setPosition(-L / 4, d_h / 2, 0, true);
                        parts.add(p1);
                        parts.add(p2);

                        p1.setRotation(Vector32.PANEL_AXIS, -90, true);
                        p2.setRotation(Vector32.PANEL_AXIS, -90, true);
                        ComposedPanel cPanel = new ComposedPanel(obj, d_h, 0, doorShape, null, typeName, null);
                        cPanel.setPosition(0, 0.5f, 0f, false);
                        Vector32 vpv = Vector32.PROFILE_AXIS;
                        cPanel.setRotation(new Vector32(vpv), -90.0f, true);
                        cPanel.setRotation(new Vector32(Vector32.PANEL_AXIS), -90.0f, true);
                        parts.add(cPanel);
                    }

                    PanelObj pPanel = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(0));
                    pPanel.setPosition(0, -d_h / 2 - 1, 0, true);
                    parts.add(pPanel);

                    pPanel.setRotation(Vector32.PANEL_AXIS, -90, true);

                    ComposedPanel cPanel = new ComposedPanel(obj, (L - cc), 0, doorShape, null, typeName, null);
                    cPanel.setPosition(0, -0.5f, 0f, true);
                    Vector32 vpv = Vector32.PROFILE_AXIS;
                    cPanel.setRotation(new Vector32(vpv), -90.0f, true);
                    parts.add(cPanel);
                    break;
                }

            case 4:
                {
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    float cc = c * 2;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    // The lower panel has a fixed height of 987.5 and the upper one takes the rest
                    // less 0.5. For P = 1500, h1 = 512: the upper panel is centred at 494
                    // (238..750) and the lower at -256.75 (-750.5..237). The profile at -(P/2 -
                    // h2) = 237.5 fills the gap.
                    float h1 = P - 0.5f - 987.5f;
                    float h2 = 987.5f;

                    PanelObj mPanela = new PanelObj(obj, L, 10, h1, (String) ((InnerArray) dto.c).get(0));
                    PanelObj mPanelb = new PanelObj(obj, L, 10, h2, (String) ((InnerArray) dto.c).get(1));
                    mPanela.setPosition(0, (P - h1) / 2, 0, true);
                    mPanelb.setPosition(0, (h2 - P - 1) / 2, 0, true);
                    parts.add(mPanela);
                    parts.add(mPanelb);
                    mPanela.setRotation(Vector32.PANEL_AXIS, -90, true);
                    mPanelb.setRotation(Vector32.PANEL_AXIS, -90, true);

                    ComposedPanel cPanel = new ComposedPanel(obj, L - cc, 0, doorShape, null, (String) dto.b, null);
                    cPanel.setPosition(0, -(P / 2 - h2), 0, true);
                    Vector32 tmp = Vector32.PROFILE_AXIS;
                    cPanel.setRotation(new Vector32(tmp), -90.0f, true);
                    parts.add(cPanel);

                    break;
                }

            case 5:
                {
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    // Splits the width into a quarter and three quarters. For L = 1002: d_h = 250
                    // and quarter = 250.5. The narrow 249-wide panel is centred at -376.25 and the
                    // 750-wide one at 125.25, and the full-height profile goes near the gap at
                    // -L/4.
                    float d_h = (L - 2) / 4;
                    PanelObj m_Panel = new PanelObj(obj, d_h - 1, 10, P, (String) ((InnerArray) dto.c).get(0));
                    PanelObj m_sPanel = new PanelObj(obj, d_h * 3, 10, P, (String) ((InnerArray) dto.c).get(1));
                    float quarter = L / 4;
                    m_Panel.setPosition(-quarter * 1.5f - 0.5f, 0, 0, true);
                    m_sPanel.setPosition(quarter / 2, 0, 0, true);

                    parts.add(m_Panel);
                    parts.add(m_sPanel);

                    m_Panel.setRotation(Vector32.PANEL_AXIS, -90, true);
                    m_sPanel.setRotation(Vector32.PANEL_AXIS, -90, true);

                    ComposedPanel p_Arrow = new ComposedPanel(obj, P, 0, doorShape, null, (String) dto.b, null);
                    p_Arrow.setPosition(-L / 4, -P / 2, 0f, false);
                    Vector32 tmp = Vector32.PROFILE_AXIS;
                    p_Arrow.setRotation(new Vector32(tmp), -90.0f, true);
                    p_Arrow.setRotation(new Vector32(Vector32.PANEL_AXIS), -90.0f, true);
                    parts.add(p_Arrow);

                    break;
                }

            case 6:
                {
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    // Mirrors mode 5. The narrow panel goes right at 1.5 * L/4 + 0.5 and the wide
                    // one left at -L/8. The two dto.c names are swapped, and the profile moves to
                    // +L/4.
                    float d_h = (L - 2) / 4;
                    PanelObj m_Panel = new PanelObj(obj, d_h - 1, 10, P, (String) ((InnerArray) dto.c).get(1));
                    PanelObj m_sPanel = new PanelObj(obj, d_h * 3, 10, P, (String) ((InnerArray) dto.c).get(0));
                    float quarter = L / 4;
                    m_Panel.setPosition(1.5f * quarter + 0.5f, 0, 0, true);
                    m_sPanel.setPosition(-L / 4 / 2, 0, 0, true);

                    parts.add(m_Panel);
                    parts.add(m_sPanel);

                    m_Panel.setRotation(Vector32.PANEL_AXIS, -90, true);
                    m_sPanel.setRotation(Vector32.PANEL_AXIS, -90, true);

                    ComposedPanel p_Arrow = new ComposedPanel(obj, P, 0, doorShape, null, (String) dto.b, null);
                    p_Arrow.setPosition(quarter, -P / 2, 0f, false);
                    Vector32 tmp = Vector32.PROFILE_AXIS;
                    p_Arrow.setRotation(new Vector32(tmp), -90.0f, true);
                    p_Arrow.setRotation(new Vector32(Vector32.PANEL_AXIS), -90.0f, true);
                    parts.add(p_Arrow);

                    break;
                }

            case 7:
                {
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    float cc = c * 2;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    // The top and bottom panels are d_h high and share dto.c entry 0, and the
                    // centre panel is twice as high with entry 1. For P = 1202, d_h = 300: the
                    // centre spans -300..300, the outer panels are centred at ±451, and the
                    // profiles at ±300.5 fill the gaps.
                    float d_h = (P - 2) / 4;
                    PanelObj p1 = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(0));
                    PanelObj p2 = new PanelObj(obj, L, 10, d_h * 2, (String) ((InnerArray) dto.c).get(1));
                    PanelObj p3 = new PanelObj(obj, L, 10, d_h, (String) ((InnerArray) dto.c).get(0));

                    p3.setPosition(0, -1.5f * d_h - 1, 0, true);
                    p1.setPosition(0, 1.5f * d_h + 1, 0, true);

                    parts.add(p1);
                    parts.add(p2);
                    parts.add(p3);

                    p1.setRotation(Vector32.PANEL_AXIS, -90, true);
                    p2.setRotation(Vector32.PANEL_AXIS, -90, true);
                    p3.setRotation(Vector32.PANEL_AXIS, -90, true);

                    ComposedPanel cPanel1 = new ComposedPanel(obj, L - cc, 0, doorShape, null, (String) dto.b, null);
                    ComposedPanel cPanel2 = new ComposedPanel(obj, L - cc, 0, doorShape, null, (String) dto.b, null);

                    cPanel2.setPosition(0, -(1 + d_h * 2) / 2, 0, true);
                    cPanel1.setPosition(0, (1 + d_h * 2) / 2, 0, true);

                    Vector32 vpv = Vector32.PROFILE_AXIS;
                    cPanel2.setRotation(new Vector32(vpv), -90.0f, true);
                    cPanel1.setRotation(new Vector32(vpv), -90.0f, true);

                    parts.add(cPanel1);
                    parts.add(cPanel2);
                    break;
                }

            case 8:
                {
                    parts = new InnerArray<>();
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    float cc = c * 2;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    // The lower panel is 36% of P. A fixed 300-high band sits above it, and the
                    // top panel takes what remains after two 1-unit gaps.
                    float h1 = P * 0.36f;
                    float h2 = P - 300 - 2 - h1;
                    // When this holds, the break leaves the switch with parts still empty. No
                    // infill is built, but the shift loop and the wheels below still run.
                    if (P < h1 + 300) {
                        break;
                    }
                    PanelObj mPanela = new PanelObj(obj, L, 10, h2, (String) ((InnerArray) dto.c).get(0));
                    PanelObj mPanelc = new PanelObj(obj, L, 10, 300, (String) ((InnerArray) dto.c).get(1));
                    PanelObj mPanelb = new PanelObj(obj, L, 10, h1, (String) ((InnerArray) dto.c).get(0));
                    // Panels stack up from base = h1 - P/2. For P = 1000: h1 = 360, h2 = 338 and
                    // base = -140. The lower panel spans -500..-140, the band -139..161 and the
                    // top 162..500, and the profiles at -139.5 and 161.5 sit in the two gaps.
                    mPanelb.setPosition(0, (h1 - P) / 2, 0, true);
                    float base = -(P / 2) + h1;
                    mPanelc.setPosition(0, 300 / 2 + base + 1, 0, true);
                    mPanela.setPosition(0, h2 / 2 + (base + 300 + 2), 0, true);
                    parts.add(mPanela);
                    parts.add(mPanelc);
                    parts.add(mPanelb);
                    // As in the other modes, these panels rotate about PANEL_AXIS.
                    Vector32 vpv = Vector32.PROFILE_AXIS;
                    mPanela.setRotation(Vector32.PANEL_AXIS, -90, true);
                    mPanelc.setRotation(Vector32.PANEL_AXIS, -90, true);
                    mPanelb.setRotation(Vector32.PANEL_AXIS, -90, true);

                    ComposedPanel cPanela = new ComposedPanel(obj, L - cc, 0, doorShape, null, (String) dto.b, null);
                    ComposedPanel cPanelc = new ComposedPanel(obj, L - cc, 0, doorShape, null, (String) dto.b, null);

                    cPanelc.setPosition(0, base + 0.5f, 0, true);
                    cPanela.setPosition(0, base + 1 + 0.5f + 300, 0, true);

                    cPanelc.setRotation(new Vector32(vpv), -90.0f, true);
                    cPanela.setRotation(new Vector32(vpv), -90.0f, true);

                    parts.add(cPanela);
                    parts.add(cPanelc);
                    break;
                }

            case 9:
                {
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    parts = new InnerArray<>();

                    // A single full-size panel from dto.c entry 0, with no profiles, so this mode
                    // reads neither c nor traverseByPosition.
                    PanelObj mPanel = new PanelObj(obj, L, 10, P, (String) ((InnerArray) dto.c).get(0));
                    mPanel.setRotation(Vector32.PANEL_AXIS, -90, true);
                    parts.add(mPanel);

                    break;
                }

            default:
                {
                    float c = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
                    float L = doorLayout.width;
                    float P = doorLayout.size.y;
                    float cc = c * 2;

                    InnerArray doorShape = (InnerArray) doorLayout.traverseByPosition.firstEntry().getValue();

                    parts = new InnerArray<>();

                    // Any other mode value lands here. A 1033-high bottom panel, a 170-high band
                    // and the remaining top need 1205 in all with the gaps. P below 1203 leaves
                    // parts empty, as in mode 8.
                    if (P < 1203) {
                        break;
                    }
                    // For P = 1500: h1 = 295 and base = 1033 - 750 = 283. The bottom spans
                    // -750..283, the band 284..454 and the top 455..750, and the profiles sit at
                    // 283.5 and 454.5.
                    float h1 = P - 170 - 2 - 1033;
                    float h2 = 170;
                    float h3 = 1033;

                    PanelObj mPanela = new PanelObj(obj, L, 10, h1, (String) ((InnerArray) dto.c).get(0));
                    PanelObj mPanelc = new PanelObj(obj, L, 10, h2, (String) ((InnerArray) dto.c).get(1));
                    PanelObj mPanelb = new PanelObj(obj, L, 10, h3, (String) ((InnerArray) dto.c).get(0));
                    mPanelb.setPosition(0, (h3 - P) / 2, 0, true);
                    float base = h3 + -(P / 2);
                    mPanelc.setPosition(0, h2 / 2 + base + 1, 0, true);
                    mPanela.setPosition(0, h1 / 2 + (h2 + base + 2), 0, true);
                    parts.add(mPanela);
                    parts.add(mPanelc);
                    parts.add(mPanelb);
                    mPanela.setRotation(Vector32.PANEL_AXIS, -90, true);
                    mPanelc.setRotation(Vector32.PANEL_AXIS, -90, true);
                    mPanelb.setRotation(Vector32.PANEL_AXIS, -90, true);

                    ComposedPanel cPanela = new ComposedPanel(obj, L - cc, 0, doorShape, null, (String) dto.b, null);
                    ComposedPanel cPanelc = new ComposedPanel(obj, L - cc, 0, doorShape, null, (String) dto.b, null);

                    cPanelc.setPosition(0, base + 0.5f, 0, true);
                    cPanela.setPosition(0, base + 1 + 0.5f + h2, 0, true);
                    Vector32 tmp = Vector32.PROFILE_AXIS;
                    cPanelc.setRotation(new Vector32(tmp), -90.0f, true);
                    cPanela.setRotation(new Vector32(tmp), -90.0f, true);

                    parts.add(cPanela);
                    parts.add(cPanelc);

                    break;
                }
        }

        // shift the parts by half the door's size
        for (BasicObj part : parts) {
            // This is the same offset createFrame gives the frame, so the infill lines up with it.
            // Each case above places its parts about the door's centre, with the vertical range
            // -P/2..P/2.
            part.setPosition(-doorLayout.width * 0.5f,
                    doorLayout.size.y * 0.5f,
                    0.0f, true);
        }

        // The case locals are scoped to their blocks, so these are recomputed here. c_2 is the
        // same side inset c as above.
        float c_2 = MeshBounds.computeBounds(doorLayout.shape).y * 0.5f + doorLayout.origin.y;
        float L_2 = doorLayout.width;
        float P_2 = doorLayout.size.y;

        InnerArray<BasicObj> deck = new InnerArray<>();

        // Two wheels are built from the shared static asset, and both are turned 180 degrees about
        // PROFILE_AXIS.
        PanelObj pa = new PanelObj(obj, roulettesModel);
        PanelObj pb = new PanelObj(obj, roulettesModel);

        pa.setRotation(Vector32.PROFILE_AXIS, 180.0f, true);
        pb.setRotation(Vector32.PROFILE_AXIS, 180.0f, true);

        // The wheels sit on the bottom edge (-P/2), 5 back in z, each inset 50 + c_2 from its
        // side, since c_2 * 2 * 0.5 is just c_2. For L = 1000 and c_2 = 20 they land at x = ±430.
        pa.setPosition(-L_2 * 0.5f + 50 + c_2 * 2 * 0.5f, -P_2 * 0.5f, -5f, true);
        pb.setPosition(L_2 * 0.5f - 50 - c_2 * 2 * 0.5f, -P_2 * 0.5f, -5f, true);

        deck.add(pa);
        deck.add(pb);

        // same shift for the wheels
        for (BasicObj part : deck) {
            part.setPosition(-doorLayout.width * 0.5f, doorLayout.size.y * 0.5f, 0.0f, true);
        }
    }

    /**
     * Extrudes layout.horizontalAnchors together with its X-mirrored copy, named by meta.b. Its
     * length is size.x less twice the shape's bounding height, and its height is size.y. It gets
     * the same half-size offset as the infill and a -90 degree turn about PROFILE_AXIS.
     */
    public ComposedPanel createFrame(AccessorizedObj obj, DoorLayout layout, m_2 meta) {
        InnerArray extrusion = layout.horizontalAnchors;
        ComposedPanel frame = new ComposedPanel(obj,layout.size.x - 2 * MeshBounds.computeBounds(layout.shape).y,
                layout.size.y, extrusion,
                MeshBounds.mirrorVertices(extrusion, MirrorMode.MIRROR_MODE_X),
                (String) meta.b, null);
        frame.setPosition(-layout.width * 0.5f, layout.size.y * 0.5f, 0.0f, true);

        Vector32 vpv = Vector32.PROFILE_AXIS;
        frame.setRotation(new Vector32(vpv), -90.0f, true);
        return frame;
    }

    /**
     * Extrudes layout.shape with its X-mirrored copy, taking size.y and width as its first two
     * dimensions and meta.b as its name. It is placed at the origin with the false flag rather
     * than shifted like the other parts. It is then turned -90 degrees about PANEL_AXIS and 90
     * about PROFILE_AXIS.
     */
    public ComposedPanel createBackPanel(AccessorizedObj obj, DoorLayout layout, m_2 meta) {
        InnerArray shape = layout.shape;
        ComposedPanel panel = new ComposedPanel(obj, layout.size.y,
                layout.width, shape,
                MeshBounds.mirrorVertices(shape, MirrorMode.MIRROR_MODE_X),
                (String) meta.b, null);
        panel.setPosition(0, 0, 0f, false);
        panel.setRotation(Vector32.PANEL_AXIS, -90.0f, true);
        panel.setRotation(Vector32.PROFILE_AXIS, 90.0f, true);
        return panel;
    }
}
