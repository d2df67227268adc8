/*
 * Buffers characters from a Reader in a circular array and hands them to a tokenizer one at a
 * time, storing the line and column of each buffered position. BeginToken marks where a token
 * starts and readChar extends it. backup pushes characters back, and GetImage and the begin/end
 * getters read the span from tokenBegin to bufferPos. When the writable region runs out, readChar
 * wraps to the array front, reuses space before the token start, or calls expandBuffer, which
 * grows the arrays by 2048 and moves the current token to index 0. BeginToken must come before a
 * token's readChar calls so the begin getters and GetImage refer to that token.
 */
package com.DalvoVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class CharStream {
    private int bufferSize;
    /**
     * Exclusive upper index the next refill may write to. It is set below bufferSize once data has
     * wrapped, so a refill stops short of the token that starts at tokenBegin.
     */
    private int available;
    /**
     * Buffer index of the current token's first char. It is -1 while BeginToken reads, which lets
     * readChar rewind to the array start without keeping anything.
     */
    private int tokenBegin;
    private int bufferPos;
    /**
     * Parallel to buffer: bufLine and bufColumn hold the line and column computed when the char at
     * the same index was first read.
     */
    private int[] bufLine;
    private int[] bufColumn;
    private int column;
    private int line;
    private boolean prevCharIsCR;
    private boolean prevCharIsLF;
    private Reader reader;
    private char[] buffer;
    /**
     * One past the last index filled from the reader; reaching it in readChar triggers a refill.
     */
    private int maxNextCharInd;
    /**
     * Chars pushed back by backup that readChar returns again before it reads new input.
     */
    private int backupCount;
    private int tabSize;

    /**
     * Grows all three arrays by 2048 and copies only the chars from tokenBegin on. The token moves
     * to index 0, and bufferPos and maxNextCharInd shift by the same amount.
     */
    private void expandBuffer(boolean reverse) {
        char[] newBuffer = new char[this.bufferSize + 2048];
        int[] newBufLine = new int[this.bufferSize + 2048];
        int[] newBufColumn = new int[this.bufferSize + 2048];

        try {
            // reverse covers a wrapped token, whose tail runs from tokenBegin to the array end and
            // whose rest runs from 0 to bufferPos. Example: size 4096, tokenBegin 3000, bufferPos
            // 3000 copies 1096 chars, then 3000; bufferPos becomes 4096 and the size becomes 6144.
            if (reverse) {
                System.arraycopy(this.buffer, this.tokenBegin, newBuffer, 0,
                    this.bufferSize - this.tokenBegin);
                System.arraycopy(this.buffer, 0, newBuffer, this.bufferSize -
                    this.tokenBegin, this.bufferPos);
                this.buffer = newBuffer;
                System.arraycopy(this.bufLine, this.tokenBegin, newBufLine, 0,
                    this.bufferSize - this.tokenBegin);
                System.arraycopy(this.bufLine, 0, newBufLine, this.bufferSize -
                    this.tokenBegin, this.bufferPos);
                this.bufLine = newBufLine;
                System.arraycopy(this.bufColumn, this.tokenBegin,
                    newBufColumn, 0, this.bufferSize - this.tokenBegin);
                System.arraycopy(this.bufColumn, 0, newBufColumn,
                    this.bufferSize - this.tokenBegin, this.bufferPos);
                this.bufColumn = newBufColumn;
                this.maxNextCharInd = this.bufferPos += this.bufferSize -
                    this.tokenBegin;
            } else {
                System.arraycopy(this.buffer, this.tokenBegin, newBuffer, 0,
                    this.bufferSize - this.tokenBegin);
                this.buffer = newBuffer;
                System.arraycopy(this.bufLine, this.tokenBegin, newBufLine, 0,
                    this.bufferSize - this.tokenBegin);
                this.bufLine = newBufLine;
                System.arraycopy(this.bufColumn, this.tokenBegin,
                    newBufColumn, 0, this.bufferSize - this.tokenBegin);
                this.bufColumn = newBufColumn;
                // Not wrapped: tokenBegin 100 with bufferPos 4096 copies 3996 chars, and bufferPos
                // becomes 3996.
                this.maxNextCharInd = this.bufferPos -= this.tokenBegin;
            }
        } catch (Throwable t) {
            throw new Error(t.getMessage());
        }

        this.bufferSize = this.bufferSize += 2048;
        this.available = this.bufferSize;
        this.tokenBegin = 0;
    }

    public final char BeginToken() throws IOException {
        // With tokenBegin at -1 the refill logic treats nothing as in use. On end of input the
        // catch in readChar gives tokenBegin the position left by backup.
        this.tokenBegin = -1;
        char c = this.readChar();
        this.tokenBegin = this.bufferPos;
        return c;
    }

    public final char readChar() throws IOException {
        // Pushed-back chars are still in the buffer with their line and column stored, so they are
        // returned without recomputing position.
        if (this.backupCount > 0) {
            --this.backupCount;
            if (++this.bufferPos == this.bufferSize) {
                this.bufferPos = 0;
            }
            return this.buffer[this.bufferPos];
        }

        // The buffer has been consumed up to what was read, so decide where the next read may
        // write before calling the reader.
        if (++this.bufferPos >= this.maxNextCharInd) {
            CharStream cs = this;

            // The layout changes only when the writable region is full; otherwise the read
            // continues at maxNextCharInd.
            switch (cs.maxNextCharInd == cs.available ? 1 : 0) {
                case 1:
                    switch (cs.available == cs.bufferSize ? 1 : 0) {
                        case 1:
                            // At the array end with more than 2048 chars before the token, wrap to
                            // 0 and allow writes up to tokenBegin (tokenBegin 3000 gives available
                            // 3000). With no token (-1), restart at 0 keeping the whole array;
                            // otherwise expand.
                            switch (cs.tokenBegin > 2048 ? 1 : 0) {
                                case 1:
                                    cs.bufferPos = 0;
                                    cs.maxNextCharInd = 0;
                                    cs.available = cs.tokenBegin;
                                    break;
                                case 0:
                                    switch (cs.tokenBegin < 0 ? 1 : 0) {
                                        case 1:
                                            cs.maxNextCharInd = 0;
                                            cs.bufferPos = 0;
                                            break;
                                        case 0:
                                            cs.expandBuffer(false);
                                    }
                                    break;
                            }
                            break;
                        case 0:
                            // Already wrapped: if available is past tokenBegin, writes may run to
                            // the array end. Otherwise grow when fewer than 2048 chars lie between
                            // available and tokenBegin, else let writes reach tokenBegin.
                            switch (cs.available > cs.tokenBegin ? 1 : 0) {
                                case 1:
                                    cs.available = cs.bufferSize;
                                    break;
                                case 0:
                                    switch (cs.tokenBegin - cs.available < 2048 ?
                                        1 :
                                        0) {
                                        case 1:
                                            cs.expandBuffer(true);
                                            break;
                                        case 0:
                                            cs.available = cs.tokenBegin;
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
            }

            try {
                int i;
                // Reads at most the free room, available - maxNextCharInd. A result of -1 closes
                // the reader and becomes an IOException for the handler below.
                if ((i = cs.reader.read(cs.buffer, cs.maxNextCharInd,
                    cs.available - cs.maxNextCharInd)) == -1) {
                    cs.reader.close();
                    throw new IOException();
                }
                cs.maxNextCharInd = cs.maxNextCharInd += i;
            } catch (IOException e) {
                // Undoes the increment. backup(0) wraps a bufferPos of -1 to bufferSize - 1, so
                // the next call retries the same slot.
                --cs.bufferPos;
                cs.backup(0);
                // A BeginToken that hit end of input gets a real tokenBegin, so the begin getters
                // do not index -1.
                switch (cs.tokenBegin == -1 ? 1 : 0) {
                    case 1:
                        cs.tokenBegin = cs.bufferPos;
                        break;
                }

                throw e;
            }
        }

        char c = this.buffer[this.bufferPos];
        int n;
        char next = c;

        // Column advances first. The previous char's line break is then applied, which resets
        // column to 1 on a new line.
        ++this.column;

        switch (this.prevCharIsLF ? 1 : 0) {
            case 1:
                this.prevCharIsLF = false;
                n = this.line;
                this.column = 1;
                this.line = n + 1;
                break;
            case 0:
                switch (this.prevCharIsCR ? 1 : 0) {
                    case 1:
                        this.prevCharIsCR = false;
                        // A CR followed by LF sets prevCharIsLF instead of starting a line, so
                        // CRLF counts as one line break, taken on the next char.
                        switch (next == 10 ? 1 : 0) {
                            case 1:
                                this.prevCharIsLF = true;
                                break;
                            case 0:
                                n = this.line;
                                this.column = 1;
                                this.line = n + 1;
                        }
                }
                break;
        }

        switch (next) {
            case 9:
                --this.column;
                // A tab moves to the next multiple of tabSize. A tab whose column became 3 drops
                // to 2 and adds 8 - 2 = 6, so it is stored at column 8.
                this.column += this.tabSize - this.column % this.tabSize;
                break;
            case 13:
                this.prevCharIsCR = true;
                break;
            case 10:
                this.prevCharIsLF = true;
        }

        this.bufLine[this.bufferPos] = this.line;
        this.bufColumn[this.bufferPos] = this.column;

        return c;
    }

    public final int getEndColumn() {
        return this.bufColumn[this.bufferPos];
    }

    public final int getEndLine() {
        return this.bufLine[this.bufferPos];
    }

    public final int getBeginColumn() {
        return this.bufColumn[this.tokenBegin];
    }

    public final int getBeginLine() {
        return this.bufLine[this.tokenBegin];
    }

    /**
     * Pushes back amount characters, wrapping below 0 to the end of the buffer. The next
     * readChar calls return them again.
     */
    public final void backup(int amount) {
        this.backupCount += amount;
        if ((this.bufferPos -= amount) < 0) {
            this.bufferPos += this.bufferSize;
        }
    }

    /**
     * bufferPos starts at -1 so the first readChar increments it to 0. column starts one below
     * startColumn so the first char gets startColumn.
     */
    private CharStream(Reader reader, int startLine, int startColumn,
        int bufferSize) {
        this.bufferPos = -1;
        this.column = 0;
        this.line = 1;
        this.prevCharIsCR = false;
        this.prevCharIsLF = false;
        this.maxNextCharInd = 0;
        this.backupCount = 0;
        this.tabSize = 8;

        this.reader = reader;
        this.line = startLine;
        this.column = startColumn - 1;
        this.bufferSize = bufferSize;
        this.available = bufferSize;
        this.buffer = new char[bufferSize];
        this.bufLine = new int[bufferSize];
        this.bufColumn = new int[bufferSize];
    }

    private CharStream(InputStream input, String charset, int startLine, int startColumn,
        int bufferSize) throws UnsupportedEncodingException {
        // A null charset uses InputStreamReader's default encoding.
        this(charset == null ? new InputStreamReader(input) :
            new InputStreamReader(input, charset), startLine, startColumn,
            4096);
    }

    private CharStream(InputStream input, int startLine, int startColumn,
        int bufferSize) {
        this(new InputStreamReader(input), 1, 1, 4096);
    }

    public CharStream(InputStream input, String charset, int startLine, int startColumn)
        throws UnsupportedEncodingException {
        this(input, charset, startLine, startColumn, 4096);
    }

    /**
     * Numbers lines and columns from 1, 1 and uses a 4096-char buffer.
     */
    public CharStream(InputStream input) {
        this(input, 1, 1, 4096);
    }

    public final String GetImage() {
        String s1;
        String s2;

        // A wrapped token ends before it starts in the array, so its text is the tail from
        // tokenBegin plus the head through bufferPos. For example, size 4096, tokenBegin 4090 and
        // bufferPos 3 join 6 and 4 chars.
        if (this.bufferPos >= this.tokenBegin) {
            return new String(this.buffer, this.tokenBegin,
                this.bufferPos - this.tokenBegin + 1);
        } else {
            s1 = new String(this.buffer, this.tokenBegin,
                this.bufferSize - this.tokenBegin);
            s2 = new String(this.buffer, 0, this.bufferPos + 1);
            return s1 + s2;
        }
    }
}
