package com.lorletix.ocui.view.logging

/** Logger for selecting items. */
interface OCSelectLogger<T>
