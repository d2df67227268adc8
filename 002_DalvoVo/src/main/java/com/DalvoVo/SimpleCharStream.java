/*
 * Buffers characters from a Reader in a circular array and records the line and column of each
 * one, so a tokenizer can mark where a token begins, read on, step back and fetch the token's
 * text. BeginToken sets the token start, readChar advances or replays backed-up characters, and
 * backup moves the position back. When the reader must be read again, the buffer wraps to the
 * front or grows by 2048 so that characters of the current token are not overwritten.
 */
package com.DalvoVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class SimpleCharStream {

    /**
     * Grows all three arrays by 2048 and moves the current token to index 0. With flag set the
     * token has wrapped: the part from tokenStart to the end is copied first and the part before
     * bufferPos after it. Example: length 4096, tokenStart 4000, bufferPos 100 gives 96 then 100
     * characters, so bufferPos becomes 196.
     */
    private void expandBuffer(boolean flag) {
        char bf[] = new char[bufferLength + 2048];
        int bl[] = new int[bufferLength + 2048];
        int bc[] = new int[bufferLength + 2048];
        try {
            if (flag) {
                System.arraycopy(buffer, tokenStart, bf, 0, bufferLength - tokenStart);
                System.arraycopy(buffer, 0, bf, bufferLength - tokenStart, bufferPos);
                buffer = bf;
                System.arraycopy(lines, tokenStart, bl, 0, bufferLength - tokenStart);
                System.arraycopy(lines, 0, bl, bufferLength - tokenStart, bufferPos);
                lines = bl;
                System.arraycopy(columns, tokenStart, bc, 0, bufferLength - tokenStart);
                System.arraycopy(columns, 0, bc, bufferLength - tokenStart, bufferPos);
                columns = bc;
                bufferPos += bufferLength - tokenStart;
                filled = bufferPos;
            } else {
               System.arraycopy(buffer, tokenStart, bf, 0, bufferLength - tokenStart);
                buffer = bf;
                System.arraycopy(lines, tokenStart, bl, 0, bufferLength - tokenStart);
                lines = bl;
                System.arraycopy(columns, tokenStart, bc, 0, bufferLength - tokenStart);
                columns = bc;
                // Unwrapped case: the token moved down by tokenStart places, e.g. tokenStart 1000
                // and bufferPos 4096 give 3096.
                bufferPos -= tokenStart;
                filled = bufferPos;
            }
        } catch (Throwable t) {
            // Any failure during the copy is rethrown as an Error carrying only the message.
            throw new Error(t.getMessage());
        }
        readLimit = bufferLength += 2048;
        tokenStart = 0;
    }

    public final char BeginToken() throws IOException {
        // Marked -1 during the read so a refill sees no token to keep and may wrap to index 0.
        tokenStart = -1;
        char c = readChar();
        tokenStart = bufferPos;
        return c;
    }

    public final char readChar() throws IOException {
        // Backed-up characters are replayed from the buffer, wrapping at its end; their stored
        // positions are already set, so line and column are not touched.
        if (backupCount > 0) {
            backupCount--;
            if (++bufferPos == bufferLength) {
                bufferPos = 0;
            }
            return buffer[bufferPos];
        }
        if (++bufferPos >= filled) {
            // refill the buffer from the reader
            if (filled == readLimit) {
                // At the buffer end: wrap to 0 when the token began past 2048, keeping its
                // characters by capping the limit at tokenStart; wrap freely when no token is
                // open; otherwise grow.
                if (readLimit == bufferLength) {
                    if (tokenStart > 2048) {
                        filled = bufferPos = 0;
                        readLimit = tokenStart;
                    } else if (tokenStart < 0) {
                        filled = bufferPos = 0;
                    } else {

                        expandBuffer(false);
                    }
                } else if (readLimit > tokenStart) {
                    readLimit = bufferLength;
                } else if (tokenStart - readLimit < 2048) {

                    expandBuffer(true);
                } else {
                    readLimit = tokenStart;
                }
            }
            try {
                int i;
                // Reads into the slots from filled up to readLimit; end of input closes the reader
                // and is reported as an IOException.
                if ((i = reader.read(buffer, filled, readLimit - filled)) == -1) {
                    reader.close();
                    throw new IOException();
                }
                filled += i;
            } catch (IOException ex) {
                // Undoes the position advance; backup(0) turns a position of -1 into the last
                // index. A token start of -1 from BeginToken is replaced so the begin getters have
                // a valid index.
                bufferPos--;
                backup(0);
                if (tokenStart == -1) {
                    tokenStart = bufferPos;
                }
                throw ex;
            }
        }
        char c = buffer[bufferPos];
        ++column;
        // A character after a newline, or after a carriage return not followed by a newline,
        // starts a new line at column 1, so a CR LF pair counts as one line break.
        if (afterNewline) {
            afterNewline = false;
            line++;
            column = 1;
        } else if (sawCR) {
            sawCR = false;
            if (c == '\n') {
                afterNewline = true;
            } else {
                line++;
                column = 1;
            }
        }
        switch (c) {
            case 13:
                //'\r'
                sawCR = true;
                break;

            case 10:
                //'\n'
                afterNewline = true;
                break;

            case 9:
                //'\t'
                column--;
                // Moves to the next multiple of tabSize: a tab read after column 2 gives 3, then
                // 2, then 2 + 8 - 2 = 8, so the next character is at 9.
                column += tabSize - column % tabSize;
                break;
        }
        lines[bufferPos] = line;
        columns[bufferPos] = column;
        return c;
    }

    public final int getEndColumn() {
        return columns[bufferPos];
    }

    public final int getEndLine() {
        return lines[bufferPos];
    }

    public final int getBeginColumn() {
        return columns[tokenStart];
    }

    public final int getBeginLine() {
        return lines[tokenStart];
    }

    /**
     * Replay count grows by n, and bufferPos wraps to the end of the buffer when it goes below 0.
     */
    public final void backup(int n) {
        backupCount += n;
        if ((bufferPos -= n) < 0) {
            bufferPos += bufferLength;
        }
    }

    private SimpleCharStream(Reader reader, int i, int j, int k) {
        bufferPos = -1;
        column = 0;
        line = 1;
        sawCR = false;
        afterNewline = false;
        filled = 0;
        backupCount = 0;
        tabSize = 8;
        this.reader = reader;
        line = i;
        // One below j because readChar increments the column before storing it, so the first
        // character gets column j.
        column = j - 1;
        bufferLength = k;
        readLimit = bufferLength;
        buffer = new char[k];
        lines = new int[k];
        columns = new int[k];
    }

    private SimpleCharStream(InputStream inputstream, String s, int i, int j, int k) throws UnsupportedEncodingException {
        this(((Reader) (s != null ? new InputStreamReader(inputstream, s) : new InputStreamReader(inputstream))), i, j, 4096);
    }

    private SimpleCharStream(InputStream inputstream, int i, int j, int k) {
        this(new InputStreamReader(inputstream), 1, 1, 4096);
    }

    public SimpleCharStream(InputStream inputstream, String s, int i, int j) throws UnsupportedEncodingException {
        this(inputstream, s, i, j, 4096);
    }

    // the generated token manager refuses a static stream
    static final boolean staticFlag = false;

    public SimpleCharStream(Reader reader, int i, int j) {
        this(reader, i, j, 4096);
    }

    /**
     * Starts over on a new reader, keeping the buffers. Called by the generated parser's ReInit.
     */
    public void ReInit(Reader reader, int i, int j) {
        // Keeps the existing buffers and their size and resets every position to the state of a
        // new stream.
        this.reader = reader;
        line = i;
        column = j - 1;
        sawCR = afterNewline = false;
        tokenStart = filled = backupCount = 0;
        readLimit = bufferLength;
        bufferPos = -1;
    }

    public void ReInit(InputStream inputstream, String s, int i, int j) throws UnsupportedEncodingException {
        ReInit(s != null ? new InputStreamReader(inputstream, s) : new InputStreamReader(inputstream), i, j);
    }

    public SimpleCharStream(InputStream inputstream) {
        this(inputstream, 1, 1, 4096);
    }

    public final String GetImage() {
        // A token that wrapped past the buffer end is joined from its tail and head: length 4096,
        // tokenStart 4090 and bufferPos 3 give 6 + 4 = 10 characters.
        if (bufferPos >= tokenStart) {
            return new String(buffer, tokenStart, (bufferPos - tokenStart) + 1);
        } else {
            return new String(buffer, tokenStart, bufferLength - tokenStart) + new String(buffer, 0, bufferPos + 1);
        }
    }

    /**
     * Index of the last character returned; -1 before the first read.
     */
    private int bufferPos;
    private int[] lines;
    private int[] columns;
    private int column;
    private int line;
    private boolean sawCR;
    private boolean afterNewline;
    private Reader reader;
    private char[] buffer;

    /**
     * End of the characters read into the buffer so far.
     */
    private int filled;
    private int bufferLength;
    private int tokenStart;
    /**
     * Characters stepped back over that readChar will return again before reading more.
     */
    private int backupCount;
    private int tabSize;
    /**
     * Highest index the next read may fill, kept below tokenStart while a wrapped read would reach
     * the open token.
     */
    private int readLimit;


}
