package games.callbacks

import com.google.android.gms.common.api.internal.BasePendingResult

/** A pending player call whose Status the kind-14 TaskResultCallback sets on success. */
class PlayerSource : BasePendingResult()
