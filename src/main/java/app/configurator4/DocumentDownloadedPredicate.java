/*
 * Tells whether a document is available locally and returns the answer as a boxed Boolean. The
 * document's own downloaded flag wins; otherwise the shared document data cache, keyed by database
 * id, decides.
 */
package app.configurator4;

import functions.Function;

import app.db2.DataAccess;
import app.db2.DataLayer;
import app.loader.DocumentData;

import com.talrerel.osmose.core.model.objects.server.Document;

import checks.Checks;

public final class DocumentDownloadedPredicate implements Function {
	public static final DocumentPredicateCompanion Companion = new DocumentPredicateCompanion(null);
	/**
	 * The predicate keeps no fields, so this one shared instance serves every caller.
	 */
	public static final DocumentDownloadedPredicate INSTANCE = new DocumentDownloadedPredicate();

	public static final DocumentDownloadedPredicate getInstance() {
		return INSTANCE;
	}

	@Override
	public Object call(Object value) {
		Document document = (Document) value;
		Checks.q(document, "document");
		DataLayer.Companion.getClass();
		DocumentData documentData = DataAccess.getDocumentData();
		boolean downloaded;
		// For example, a document not flagged as downloaded whose dbId maps to true in the cache
		// still counts as downloaded.
		if (!document.isDownloaded()) {
			Long dbId = document.dbId();
			Boolean cached = (Boolean) documentData.cache.get(dbId);
			// A missing cache entry counts as not downloaded.
			downloaded = cached != null && cached;
		} else {
			downloaded = true;
		}

		return downloaded;
	}

	public static final class DocumentPredicateCompanion {
		public DocumentPredicateCompanion(Object marker) {
		}
	}
}
