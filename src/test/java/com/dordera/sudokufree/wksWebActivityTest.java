/*
 * Checks that wksWebActivity loads the url extra in its WebView, keeps followed links inside that
 * view through its WebViewClient, and answers the back key by going back in the view's history.
 */
package com.dordera.sudokufree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class wksWebActivityTest {

	@Test
	public void loadsTheGivenUrlAndStepsBack() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), wksWebActivity.class);
		i.putExtra("url", "https://example.com/a");
		wksWebActivity web = Robolectric.buildActivity(wksWebActivity.class, i).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("https://example.com/a", shadowOf(view).getLastLoadedUrl());

		// The client loads the link in the same view.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/b");
		assertEquals("https://example.com/b", shadowOf(view).getLastLoadedUrl());

		// Robolectric's WebView keeps no history of its own: the two pages are entered by hand.
		shadowOf(view).pushEntryToHistory("https://example.com/a");
		shadowOf(view).pushEntryToHistory("https://example.com/b");
		// Back calls goBack once, which lands on the first page.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertEquals("https://example.com/a", view.getUrl());
	}
}
