/*
 * Drives JWCompletion with a Viewer whose selection and scrolling the tests set and record. Before
 * each test, a frame with one field is shown on the event thread. Typing is done by setting the
 * field text and waiting for queued work. The tests check the provider's queries, what the
 * receiver got, the popup's bounds and visibility, and how page messages sent through
 * ECJWebtopJSONDispater act on the popup.
 */
package com.ixvovik.ui.completion.jw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovik.ui.browser.jwebtop.ECJWebtopJSONDispater;
import com.ixvovik.ui.browser.jwebtop.JWebTopSetting;
import com.ixvovik.ui.completion.jw.impl.JWCResultImpl;
import com.ixvovik.ui.completion.jw.impl.JWCResultViewerImpl;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jwebtop.JWebTopNative;

/**
 * The caller's part is kept minimal: a word item, a provider, a receiver and the two subclasses.
 */
public class JWCompletionTest {
    static class Word implements IJWCResultItem {
    }

    /**
     * Records instead of drawing: refresh does nothing, selected is set by hand, and scrolled
     * keeps each key passed to scrollView.
     */
    class Viewer extends JWCResultViewerImpl<Word> {
        Word selected;
        List<Integer> scrolled = new ArrayList<Integer>();

        protected Window getTopWindow() { return frame; }
        protected String getViewerUrl() { return "about:blank"; }
        protected void refresh() { }
        public Word getSelectedCompletionItem() { return selected; }
        public void scrollView(int keyCode) { scrolled.add(keyCode); }
    }

    /**
     * Template of the page's window/active message; the tests fill the value with 1 or 0.
     */
    static final String ACTIVE = "{\"action\":\"window\",\"method\":\"active\",\"value\":%d}";

    JFrame frame;
    JTextField field = new JTextField(20);
    Viewer viewer = new Viewer();
    /**
     * The initializer block points the inherited viewer field at this test's Viewer.
     */
    JWCompletion<Word> completion = new JWCompletion<Word>() {
        { viewer = JWCompletionTest.this.viewer; }
    };
    /**
     * The field text at each provider call, in order.
     */
    List<String> queries = new ArrayList<String>();
    List<Word> received = new ArrayList<Word>();

    @Before
    public void showField() throws Exception {
        completion.setProvider(new IJWCResultProvider<Word>() {
            public IJWCResult<Word> query(JWCompletion<Word> c, IJWCResultReceiver<Word> receiver) {
                queries.add(receiver.getTextComponent().getText());
                return new JWCResultImpl<Word>();
            }
        });
        onEdt(new Runnable() {
            public void run() {
                frame = new JFrame();
                frame.add(field);
                frame.pack();
                frame.setVisible(true);
                completion.setReceiver(new IJWCResultReceiver<Word>() {
                    public void receive(Word value) { received.add(value); }
                    public JTextComponent getTextComponent() { return field; }
                });
            }
        });
    }

    @After
    public void dispose() throws Exception {
        onEdt(new Runnable() {
            public void run() { frame.dispose(); }
        });
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Sets the text on the event thread and lets the deferred completionRefresh run. */
    void type(final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() { field.setText(text); }
        });
        // An empty task queued after the first finishes only once everything queued before it has
        // run.
        onEdt(new Runnable() {
            public void run() { }
        });
    }

    KeyEvent press(int keyCode) {
        // Calls keyPressed directly, with no component dispatch; the returned event shows whether
        // it was consumed.
        KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        completion.keyPressed(e);
        return e;
    }

    @Test
    public void typingQueriesAndOpensThePopupBelowTheField() throws Exception {
        type("ab");
        assertEquals(Arrays.asList("ab"), queries);
        long hWnd = viewer.getHWnd();
        Point p = field.getLocationOnScreen();
        // The popup is expected right below the field, with its left edge aligned and a size of
        // 703 by 254.
        assertArrayEquals(new int[] { p.x, p.y + field.getHeight(), 703, 254 }, JWebTopNative.getBound(hWnd));
        // An active message for the popup's handle is answered with an empty JSON object, so some
        // dispatcher handles it.
        assertEquals("{}", ECJWebtopJSONDispater.getInstance().dispatcher(hWnd, String.format(ACTIVE, 1)));

        // None of these query: the same text again, blank text, and text in a non-editable field.
        type("ab");
        type("  ");
        field.setEditable(false);
        type("abc");
        assertEquals(Arrays.asList("ab"), queries);
    }

    @Test
    public void keysActOnTheSelectedItem() throws Exception {
        type("ab");
        viewer.selected = new Word();
        // Enter and Right both deliver the selected item to the receiver and consume the key.
        assertTrue(press(KeyEvent.VK_ENTER).isConsumed());
        assertTrue(press(KeyEvent.VK_RIGHT).isConsumed());
        assertEquals(Arrays.asList(viewer.selected, viewer.selected), received);
        press(KeyEvent.VK_UP);
        press(KeyEvent.VK_DOWN);
        assertEquals(Arrays.asList(KeyEvent.VK_UP, KeyEvent.VK_DOWN), viewer.scrolled);

        // Escape hides the popup and drops the completion as a key listener, so later typing no
        // longer queries.
        press(KeyEvent.VK_ESCAPE);
        assertFalse(viewer.isVisible());
        assertFalse(Arrays.asList(field.getKeyListeners()).contains(completion));
        type("abc");
        assertEquals(Arrays.asList("ab"), queries);
    }

    @Test
    public void focusLossHidesThePopupOnceItsPageIsLoaded() throws Exception {
        type("ab");
        // Before the page counts as loaded, losing focus leaves the popup shown.
        completion.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        assertTrue(viewer.isVisible());
        onEdt(new Runnable() {
            public void run() { viewer.setHtmlLoaded(true); }
        });
        // Once the page is loaded, the same focus loss hides it.
        completion.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        assertFalse(viewer.isVisible());
    }

    @Test
    public void pageMessagesHideAndResetThePopup() throws Exception {
        field.setFocusable(false);
        type("ab");
        long first = viewer.getHWnd();
        // window/active with value 0 hides the popup.
        ECJWebtopJSONDispater.getInstance().dispatcher(first, String.format(ACTIVE, 0));
        assertFalse(viewer.isVisible());

        type("abc");// shown again before the first page loaded
        // Closing the browser resets the viewer's handle to 0, and messages for the old handle
        // then go unanswered.
        JWebTopSetting.closeBrowser(first);
        assertEquals(0, viewer.getHWnd());
        assertEquals("", ECJWebtopJSONDispater.getInstance().dispatcher(first, String.format(ACTIVE, 1)));
        type("abcd");
        // The next typing creates a new browser, with a handle different from the closed one.
        assertNotEquals(0, viewer.getHWnd());
        assertNotEquals(first, viewer.getHWnd());
    }
}
