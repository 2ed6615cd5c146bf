/*
 * Collects, in two lists that start empty and are filled in place, the requesters and the results
 * for one option item.
 */
package app.loader

import com.talrerel.osmose.core.model.objects.runtime.options.Candidate
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager

/**
 * The option managers that asked for one option item id, and the candidates read for that item.
 */
class CandidateGroup {
    val managers = mutableListOf<OptionManager>()
    val candidates = mutableListOf<Candidate>()
}
