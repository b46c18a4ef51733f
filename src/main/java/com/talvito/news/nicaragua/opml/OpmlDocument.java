/*
 * Plain data holder pairing a title with a list of outlines.
 */
package com.talvito.news.nicaragua.opml;

import java.util.ArrayList;

public class OpmlDocument {
    public String title;
    /**
     * Starts null, since nothing here initializes it.
     */
    public ArrayList<OpmlOutline> outlines;
}
