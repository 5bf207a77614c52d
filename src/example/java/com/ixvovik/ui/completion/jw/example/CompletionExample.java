/*
 * Runs a Swing frame with one text field that is completed from the fixed WORDS list, shown in a
 * JWebTop browser popup. main builds the frame on the event thread and starts JWebTop. When the
 * app-inited listener fires, attach wires a WordCompletion to the field, back on the event thread.
 * The provider filters WORDS by the field's current text, and the receiver writes the chosen word
 * back into the field. WordViewer tracks the selected index and sends one page of items at a time
 * to the popup page through a JS call.
 */
package com.ixvovik.ui.completion.jw.example;

import com.ixvovik.ui.browser.jwebtop.JWebTopSetting;
import com.ixvovik.ui.completion.jw.IJWCResult;
import com.ixvovik.ui.completion.jw.IJWCResultItem;
import com.ixvovik.ui.completion.jw.IJWCResultProvider;
import com.ixvovik.ui.completion.jw.IJWCResultReceiver;
import com.ixvovik.ui.completion.jw.JWCompletion;
import com.ixvovik.ui.completion.jw.impl.JWCResultImpl;
import com.ixvovik.ui.completion.jw.impl.JWCResultViewerImpl;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jwebtop.listener.JWebTopAppInited;

/**
 * Completes a text field from a small word list; the caller's part of the completion library.
 */
public class CompletionExample {
    /**
     * Matches are collected in array order, so the popup lists them alphabetically, as written
     * here.
     */
    static final String[] WORDS = { "apple", "apricot", "avocado", "banana", "blackberry", "blueberry",
            "cherry", "coconut", "grape", "grapefruit", "lemon", "lime", "mango", "melon", "orange",
            "peach", "pear", "pineapple", "plum" };

    public static class Word implements IJWCResultItem {
        private final String text;

        Word(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The viewer keeps its own selection index; data, step and hWnd are inherited from
     * JWCResultViewerImpl.
     */
    static class WordViewer extends JWCResultViewerImpl<Word> {
        private final Window window;
        /**
         * Index into the whole result, not into the current page; scrollView clamps it to
         * 0..size-1 and show resets it.
         */
        private int selected = 0;

        WordViewer(Window window) {
            this.window = window;
        }

        @Override
        protected Window getTopWindow() {
            return window;
        }

        @Override
        protected String getViewerUrl() {
            return "about:blank";// the stand-in engine renders no page
        }

        @Override
        public void show(IJWCResult<Word> data, IJWCResultReceiver<Word> receiver) {
            // Reset before delegating, so a new result, which may be shorter, starts on its first
            // item rather than on an index left over from the last result.
            selected = 0;
            super.show(data, receiver);
        }

        @Override
        protected void initDispatcher() {
            super.initDispatcher();
            // The stand-in sends no "loaded" signal: the page counts as loaded once the browser exists.
            setHtmlLoaded(true);
            // Safe to call before any result exists, because refresh returns early while data is
            // null.
            refresh();
        }

        @Override
        protected void refresh() {
            if (data == null)
                return;
            // Start of the page holding the selection, found by integer division: with step 10 and
            // selected 23, start is 20, so items from 20 are sent with offset 3 marked.
            int start = selected / step * step;
            // showItems is a function of the popup page; it gets at most step items as JSON and
            // the selection's offset within them.
            JWebTopSetting.executeJS_NoWait(hWnd, "showItems(" + convertDataToJson(data.getValues(start, step))
                    + "," + (selected - start) + ")");
            checkBrowserAndFocus();
        }

        @Override
        public Word getSelectedCompletionItem() {
            // Gives null before any result has been shown.
            return data == null ? null : data.getValue(selected);
        }

        @Override
        public void scrollView(int keyCode) {
            if (data == null)
                return;
            // For an empty result last is -1, and the clamp below leaves selected at 0 even though
            // no item is there.
            int last = data.getSize() - 1;
            if (keyCode == KeyEvent.VK_UP) selected--;
            else if (keyCode == KeyEvent.VK_DOWN) selected++;
            else if (keyCode == KeyEvent.VK_PAGE_UP) selected -= step;
            else if (keyCode == KeyEvent.VK_PAGE_DOWN) selected += step;
            else if (keyCode == KeyEvent.VK_HOME) selected = 0;
            else if (keyCode == KeyEvent.VK_END) selected = last;
            // Clamps whatever the key did. VK_UP on item 0 stays at 0. PAGE_DOWN with step 10 from
            // item 15 of the 19 words gives 25, which is cut to 18. Other keys leave the index
            // alone but still redraw.
            selected = Math.max(0, Math.min(selected, last));
            refresh();
        }
    }

    static class WordCompletion extends JWCompletion<Word> {
        WordCompletion(WordViewer viewer) {
            this.viewer = viewer;
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final JFrame frame = new JFrame("Completion example");
                final JTextField field = new JTextField(30);
                frame.add(field, BorderLayout.NORTH);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(400, 300);
                frame.setVisible(true);
                // No app config file: the example opens no main browser, only the popup.
                JWebTopSetting.createJWebTop(null, new JWebTopAppInited() {
                    public void onJWebTopAppInited() {
                        // Hands the Swing wiring back to the event thread, whatever thread the
                        // engine calls the listener on.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                attach(frame, field);
                            }
                        });
                    }
                });
            }
        });
    }

    static void attach(JFrame frame, final JTextField field) {
        WordCompletion completion = new WordCompletion(new WordViewer(frame));
        completion.setProvider(new IJWCResultProvider<Word>() {
            public IJWCResult<Word> query(JWCompletion<Word> c, IJWCResultReceiver<Word> receiver) {
                // Case-sensitive prefix match on the whole field text; empty text matches every
                // word.
                String text = receiver.getTextComponent().getText();
                JWCResultImpl<Word> result = new JWCResultImpl<Word>();
                for (String word : WORDS)
                    if (word.startsWith(text))
                        result.addItem(new Word(word));
                return result;
            }
        });
        completion.setReceiver(new IJWCResultReceiver<Word>() {
            public void receive(Word value) {
                field.setText(value.getText());
            }

            public JTextComponent getTextComponent() {
                return field;
            }
        });
    }
}
