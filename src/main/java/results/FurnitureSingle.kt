package results

import com.talrerel.osmose.core.model.objects.server.Furniture
import io.reactivex.rxjava3.core.Single

/** The furniture a link names, once found. */
typealias FurnitureSingle = Single<Furniture>
