/*
 * Supplies characters to a tokenizer from a Reader through a circular buffer, recording the line
 * and column of each buffered character in parallel arrays. BeginToken marks where a token starts
 * and reads its first character. readChar advances, or replays characters pushed back by backup,
 * and GetImage and the position getters read between tokenBegin and bufpos. Refill space is chosen
 * relative to tokenBegin, either wrapping to the front of the buffer or growing it by 2048.
 */
package com.DalvoVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class SimpleCharStream
{
  private char[] buffer;
  private int bufferSize;
  /**
   * Index of the last character returned; it is -1 before the first read.
   */
  private int bufpos = -1;
  /**
   * Index up to which the next refill may write.
   */
  private int available; 
  /**
   * One past the last character read from the reader.
   */
  private int maxNextCharInd = 0; 
  private int tokenBegin;
  private int[] bufline;
  private int[] bufcolumn;
  private int column = 0;
  private int line = 1;
  private Reader inputReader;
  private boolean prevCharIsLF = false;
  private boolean prevCharIsCR = false;
  /**
   * Number of characters pushed back by backup that readChar replays before reading more.
   */
  private int inBuf = 0;

  /**
   * Width of a tab stop used for column counting.
   */
  private int tabSize = 8;

  // the generated token manager refuses a static stream
  static final boolean staticFlag = false;
  

  /**
   * Grows all three arrays by 2048 and moves the current token to index 0. With true, the buffered
   * text wraps past the end, so the tail from tokenBegin is joined with the front up to bufpos;
   * for example, with size 4096, tokenBegin 4000 and bufpos 50, it copies 96 and then 50
   * characters and bufpos becomes 146.
   */
  private void expandBuff(boolean doubleSize)
  {
    char[] newbuffer = new char[bufferSize + 2048];
    int[]  newbufline = new int[bufferSize + 2048];
    int[]  newbufcolumn = new int[bufferSize + 2048];

    try
    {
      if (doubleSize) 
      {
        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
        System.arraycopy(buffer, 0, newbuffer, bufferSize - tokenBegin, bufpos);
        buffer = newbuffer;

        System.arraycopy(bufline, tokenBegin, newbufline, 0, bufferSize - tokenBegin);
        System.arraycopy(bufline, 0, newbufline, bufferSize - tokenBegin, bufpos);
        bufline = newbufline;

        System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufferSize - tokenBegin);
        System.arraycopy(bufcolumn, 0, newbufcolumn, bufferSize - tokenBegin, bufpos);
        bufcolumn = newbufcolumn;
         
        maxNextCharInd = bufpos += (bufferSize - tokenBegin);
      }
      else 
      {
        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
        buffer = newbuffer;

        System.arraycopy(bufline, tokenBegin, newbufline, 0, bufferSize - tokenBegin);
        bufline = newbufline;

        System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufferSize - tokenBegin);
        bufcolumn = newbufcolumn;
         
        maxNextCharInd = (bufpos -= tokenBegin);
      }
    }
    catch (Throwable t)
    {
      // Any failure is rethrown as an Error that carries only its message.
      throw new Error(t.getMessage());
    }


    bufferSize += 2048;
    available = bufferSize;
    tokenBegin = 0;
  }

  public final char BeginToken() throws IOException
  {
    // tokenBegin is -1 during this read so that a full buffer may restart at index 0; afterwards
    // it points at the character just read.
    tokenBegin = -1;
    char c = readChar();
    tokenBegin = bufpos;

    return c;
  }

  public final char readChar() throws IOException
  {
    // On the replay path, pushed-back characters come back with their stored positions, wrapping
    // at the end of the buffer.
    if (inBuf > 0)
    {
      --inBuf;
      
      if (++bufpos == bufferSize)
         bufpos = 0;
         
      return buffer[bufpos];
    }

    if (++bufpos >= maxNextCharInd)
    {
      // The refill area is used up, so choose where the next read may write.
      if (maxNextCharInd == available)
      {
        if (available == bufferSize)
        {
          // With more than 2048 slots before the token, wrap to the front and fill up to
          // tokenBegin.
          if (tokenBegin > 2048)
          {
            bufpos = maxNextCharInd = 0;
            available = tokenBegin;
          }
          else if (tokenBegin < 0)
            bufpos = maxNextCharInd = 0;
          else
            expandBuff(false);
        }
        else if (available > tokenBegin)
          available = bufferSize;
        else if ((tokenBegin - available) < 2048)
          expandBuff(true);
        else
          available = tokenBegin;
      }

      int i;
      try {
        // A return of -1 from read means end of input; it closes the reader and surfaces as an
        // IOException.
        if ((i = inputReader.read(buffer, maxNextCharInd, available - maxNextCharInd)) == -1)
        {
          inputReader.close();
          throw new IOException();
        }
        else
           maxNextCharInd += i;
        
      }
      catch(IOException e) {
        // Undoes the advance so bufpos stays on the last real character; backup(0) only wraps a -1
        // to the end of the buffer.
        --bufpos;
        backup(0);
        if (tokenBegin == -1)
           tokenBegin = bufpos;
           
        throw e;
      }
    }

    char c = buffer[bufpos];
    column++;
    
    if (prevCharIsLF)
    {
      prevCharIsLF = false;
      line += (column = 1);
    }
    else if (prevCharIsCR)
    {
      prevCharIsCR = false;
      if (c == '\n')
         prevCharIsLF = true;
      else
         line += (column = 1);
    }

    switch(c)
    {
      case '\r':
        prevCharIsCR = true;
        break;
      case '\n':
        prevCharIsLF = true;
        break;
      case '\t':
        // A tab moves to the next tab stop; from column 3 with size 8 it becomes 8, and from
        // column 9 it becomes 16.
        column--;
        column += (tabSize - (column % tabSize));
        break;
      default:
        break;
    }

    // Positions are stored per buffer slot, so replays and the getters need no recount.
    bufline[bufpos] = line;
    bufcolumn[bufpos] = column;

    return c;
  }

  public final int getEndColumn()
  {
    return bufcolumn[bufpos];
  }

  public final int getEndLine()
  { 
    return bufline[bufpos]; 
  }

  public final int getBeginColumn()
  { 
    return bufcolumn[tokenBegin]; 
  }

  public final int getBeginLine()
  { 
    return bufline[tokenBegin]; 
  }

  /**
   * Steps back by amount characters for readChar to replay, wrapping a bufpos below 0 to the end
   * of the buffer.
   */
  public final void backup(int amount)
  {
    inBuf += amount;
    
    if ((bufpos -= amount) < 0)
       bufpos += bufferSize;
  }
  

  public SimpleCharStream(Reader dstream, int startline, int startcolumn)
  {
    inputReader = dstream;
    line = startline;
    // One less because readChar increments the column before storing it.
    column = startcolumn - 1;

    bufferSize = 4096;
    available = 4096;
    buffer = new char[4096];
    bufline = new int[4096];
    bufcolumn = new int[4096];
  }

  /**
   * Starts over on a new reader, keeping the buffers. Called by the generated parser's ReInit.
   */
  public void ReInit(Reader dstream, int startline, int startcolumn)
  {
    inputReader = dstream;
    line = startline;
    column = startcolumn - 1;
    available = bufferSize;
    prevCharIsLF = prevCharIsCR = false;
    tokenBegin = inBuf = maxNextCharInd = 0;
    bufpos = -1;
  }

  public void ReInit(InputStream dstream, String encoding, int startline, int startcolumn) throws UnsupportedEncodingException
  {
    // A null encoding uses the platform default charset.
    ReInit((encoding == null) ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding), startline, startcolumn);
  }

  private SimpleCharStream(InputStream dstream, String encoding, int startline, int startcolumn, int buffersize) throws UnsupportedEncodingException
  {
    this((encoding == null) ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding), startline, startcolumn);
  }

  private SimpleCharStream(InputStream dstream, int startline, int startcolumn, int buffersize)
  {
    this(new InputStreamReader(dstream), 1, 1);
  }

  public SimpleCharStream(InputStream dstream, String encoding, int startline, int startcolumn) throws UnsupportedEncodingException
  {
    this(dstream, encoding, startline, startcolumn, 4096);
  }

  public SimpleCharStream(InputStream dstream)
  {
    this(dstream, 1, 1, 4096);
  }

  /**
   * When the token wraps past the end, its two pieces are joined; for example, with size 4096,
   * tokenBegin 4094 and bufpos 1, it joins 2 characters with 2 more.
   */
  public final String GetImage()
  {
    if (bufpos >= tokenBegin)
       return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
    else
       return new String(buffer, tokenBegin, bufferSize - tokenBegin) + new String(buffer, 0, bufpos + 1);
  }
}
