/*
 * Declares an empty class in the opml package, with no fields or methods.
 */
package com.talvito.news.nicaragua.opml;

public class OpmlOutline {
}
