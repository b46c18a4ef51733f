/*
 * Fetches an RSS feed on a background thread and shows the title of each of its items as one list
 * row. The feed URL comes from the fragment's arguments under FeedItemActivity.URL.
 * onActivityCreated starts the load only when the public flag is set; otherwise a caller must call
 * loadNewsFromNetworkWithoutSwipeRefreshLayout itself. Parsing runs in doInBackground, and the
 * adapter is set in onPostExecute on the main thread.
 */
package com.talvito.news.nicaragua;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.os.AsyncTaskCompat;
import android.util.Xml;
import android.widget.ArrayAdapter;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the news titles of the RSS feed at its URL argument.
 */
public class FeedItemFragment extends ListFragment {

    /**
     * Read only once, in onActivityCreated, so it must be set before the activity is created;
     * setting it later has no effect.
     */
    public boolean needToLoadNewsFromNetworkOnActivityCreated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (needToLoadNewsFromNetworkOnActivityCreated) {
            loadNewsFromNetworkWithoutSwipeRefreshLayout();
        }
    }

    public void loadNewsFromNetworkWithoutSwipeRefreshLayout() {

        // The arguments must be set and non-null. The URL is read on the calling thread and
        // captured as a final local for the background task.
        final String url = getArguments().getString(FeedItemActivity.URL);
        AsyncTask<Void, Void, List<String>> task = new AsyncTask<Void, Void, List<String>>() {
            protected List<String> doInBackground(Void... params) {

                List<String> titles = new ArrayList<String>();
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        XmlPullParser parser = Xml.newPullParser();
                        // A null encoding lets the parser detect the encoding from the stream
                        // itself.
                        parser.setInput(in, null);
                        // Tracks whether the parser is inside an item, so the channel's own title
                        // is skipped; for the feed "<channel><title>leaf</title><item><title>leaf
                        // 1</title>..." only "leaf 1" and later item titles are listed.
                        boolean inItem = false;
                        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                                inItem = true;
                            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                                inItem = false;
                            } else if (event == XmlPullParser.START_TAG && inItem && "title".equals(parser.getName())) {
                                // nextText reads the title's text and leaves the parser on its end
                                // tag, so the loop's next() carries on after the title.
                                titles.add(parser.nextText());
                            }
                        }
                    } finally {
                        // Closes the stream even when parsing throws, before the catch below
                        // clears the list.
                        in.close();
                    }
                } catch (Exception e) {
                    // An unreachable or broken feed lists nothing.
                    titles.clear();
                }
                // Titles come back in document order; an empty list is still set as the adapter
                // below, so the list shows empty rather than waiting.
                return titles;
            }

            protected void onPostExecute(List<String> titles) {

                // The fragment may have been detached while the task ran; without this check
                // getActivity() would return null for the adapter.
                if (isAdded()) {
                    setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
                }
            }
        };
        // Runs on the parallel executor, so several fragments, such as pager pages, can load their
        // feeds at the same time instead of one after another.
        AsyncTaskCompat.executeParallel(task);
    }
}
