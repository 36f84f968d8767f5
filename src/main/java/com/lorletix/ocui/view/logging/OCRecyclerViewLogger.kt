package com.lorletix.ocui.view.logging

/** Logger for [OCRecyclerView]. */
interface OCRecyclerViewLogger
