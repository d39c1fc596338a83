package com.pelrilix.gk.mcq.models;

import androidx.annotation.Keep;

/**
 * A paper holding saved questions; CountQuestion is how many of its questions are saved.
 */
@Keep
public class MyBookmarks extends PaperDataModal {
}
