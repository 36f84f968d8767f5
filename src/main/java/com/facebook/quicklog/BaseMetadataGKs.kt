package com.facebook.quicklog

import com.facebook.infer.annotation.ThreadSafe

/** Default GKs accessors for metadata */
@ThreadSafe
open class BaseMetadataGKs : MetadataGKs
