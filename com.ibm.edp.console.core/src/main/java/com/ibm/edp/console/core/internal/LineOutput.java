/*
 * Collects console output as lines and delivers it to registered listeners only when flush is
 * called. Normal lines, error lines and throwables go into one list in the order they were
 * written, while text without a line end waits in one buffer for normal text and one for error
 * text. flush sends each text line to every listener's onWriteLine, wrapping lines that reach the
 * width, and prints each throwable's stack trace to standard error. It then clears the list and
 * hands any leftover partial text to onWrite.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.command.core.IOutput;
import com.ibm.edp.console.command.core.IOutputListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineOutput implements IOutput {

    /**
     * Completed entries waiting for flush, which drains the list in order and then clears it.
     */
    private ArrayList<Line> lines;

    /**
     * Text from print not yet ended by println, which turns it into a Line; flush passes whatever
     * is left to listeners as partial text.
     */
    private StringBuffer currentLine;

    /**
     * Error text from printError not yet ended by printErrorLn; flush passes any leftover to
     * listeners as partial error text.
     */
    private StringBuffer currentErrorLine;

    /**
     * The constructor replaces the default of 80 with the console preference; setWrap changes it
     * at any time, and the new value applies at the next flush.
     */
    private int wrap = WIDTH;

    private static final int WIDTH = 80;

    /**
     * Called in registration order; a listener added twice is called twice for each line.
     */
    private ArrayList<IOutputListener> listeners;

    public LineOutput() {
        lines = new ArrayList<Line>();
        listeners = new ArrayList<IOutputListener>(1);
        currentLine = new StringBuffer();
        currentErrorLine = new StringBuffer();
        ConsolePreferences prefs = new ConsolePreferences();
        wrap = prefs.getConsoleWidth();
    }

    @Override
    public void print(String str) {
        currentLine.append(str);
    }

    @Override
    public void printError(String str) {
        currentErrorLine.append(str);
    }

    @Override
    public void printError(Throwable t) {
        // The throwable gets its own entry and leaves pending error text untouched; flush prints
        // its stack trace instead of passing it to listeners.
        Line l = new Line();
        l.ex = t;
        lines.add(l);
    }

    @Override
    public void printErrorLn(String line) {
        // Pending printError text is prefixed, so printError("a: ") then printErrorLn("b") gives
        // the single error line "a: b"; the buffer is replaced so the next error line starts
        // empty.
        currentErrorLine.append(line);
        Line l = new Line();
        l.txt = currentErrorLine.toString();
        currentErrorLine = new StringBuffer();
        l.isError = true;
        lines.add(l);
    }

    @Override
    public void println(String line) {
        currentLine.append(line);
        Line l = new Line();
        l.txt = currentLine.toString();
        currentLine = new StringBuffer();
        lines.add(l);
    }

    @Override
    public void flush() {

        // Nothing reaches listeners before this point; entries go out in the order they were
        // written.
        Iterator<Line> iter = lines.iterator();
        while (iter.hasNext()) {
            Line l = iter.next();
            // A line is written whole only when it is shorter than wrap, so with wrap 80 a line of
            // exactly 80 characters goes through wrapText.
            if (l.txt != null) {

                // Write line.
                if (l.txt.length() < wrap) {
                    writeLine(l.txt, l.isError);
                } else {

                    // Too long for one line; write it over multiple lines.
                    List<Line> wrap = wrapText(l);
                    Iterator<Line> iterator = wrap.iterator();
                    while (iterator.hasNext()) {
                        Line line = iterator.next();
                        writeLine(line.txt, line.isError);
                    }
                    continue;
                }
            } else if (l.ex != null) {

                // Throwable.printStackTrace writes to standard error, so listeners never see the
                // exception.
                l.ex.printStackTrace();
            }
        }
        lines.clear();
        // Partial text goes to onWrite rather than onWriteLine, after all complete lines and
        // normal before error text, whenever it was printed.
        if (currentLine.length() > 0) {
            Iterator<IOutputListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onWrite(currentLine.toString(), false);
            }
            currentLine = new StringBuffer();
        }
        if (currentErrorLine.length() > 0) {
            Iterator<IOutputListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onWrite(currentErrorLine.toString(), true);
            }
            currentErrorLine = new StringBuffer();
        }
    }

    /**
     * Greedy word wrap with wrap 10: "aaaa bbbb cccc" gives "aaaa bbbb " and then "   cccc ",
     * since each word is followed by a space and continuation lines get a three-space indent.
     */
    private List<Line> wrapText(Line l) {

        // Splitting on single spaces yields empty words for runs of spaces, and each one adds just
        // one space to the line.
        String[] words = l.txt.split(" ");
        ArrayList<Line> wrapped = new ArrayList<Line>();
        StringBuffer current = new StringBuffer();

        for (int i = 0; i < words.length; i++) {

            // The length of current includes its trailing space, so the space after the word is
            // not counted against the width.
            if (current.length() + words[i].length() < wrap) {

                // Append word to line.
                current.append(words[i]);
                current.append(' ');
            } else if (current.length() == 0 && words[i].length() >= wrap) {

                // A word as long as the wrap width or longer goes on its own line.

                Line wordLine = new Line();
                // Only reachable for the first word of text that does not start with a space,
                // because after any split current holds at least the indent; current stays empty,
                // so the next word starts a fresh line.
                wordLine.txt = words[i];
                wordLine.isError = l.isError;
                wrapped.add(wordLine);

            } else {

                // Emits the filled line with its trailing space. A long word that lands here is
                // not broken, so its indented continuation line can exceed wrap.
                Line split = new Line();
                split.txt = current.toString();
                split.isError = l.isError;
                wrapped.add(split);

                // Create a new, indented line.
                current = new StringBuffer("   ");
                current.append(words[i]);
                current.append(' ');

            }
        }
        // Adds the final piece; nothing is added when the only word already went out through the
        // long-word branch.
        if (current.length() > 0) {
            Line line = new Line();
            line.txt = current.toString();
            line.isError = l.isError;
            wrapped.add(line);
        }

        return wrapped;
    }

    /**
     * Hands one finished line with its error flag to every listener.
     */
    private void writeLine(String txt, boolean err) {
        Iterator<IOutputListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IOutputListener l = iterator.next();
            l.onWriteLine(txt, err);
        }
    }

    /**
     * @return the wrap
     */
    @Override
    public int getWrap() {
        return wrap;
    }

    /**
     * @param value the wrap to set
     */
    @Override
    public void setWrap(int value) {
        this.wrap = value;
    }

    @Override
    public void addOutputListener(IOutputListener l) {
        listeners.add(l);
    }

    @Override
    public void removeOutputListener(IOutputListener l) {
        // ArrayList.remove drops only the first equal entry.
        listeners.remove(l);
    }

    /**
     * Holds either txt, for a normal or error text line, or ex, for a throwable; flush checks txt
     * first.
     */
    private class Line {

        String txt;

        Throwable ex;

        boolean isError;
    }
}
