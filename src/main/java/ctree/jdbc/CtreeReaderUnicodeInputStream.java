package ctree.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * InputStream that returns each character of a Reader as two bytes,
 * high byte first.
 *
 */
public class CtreeReaderUnicodeInputStream extends InputStream
{
  private Reader in;
  boolean readDone = false;
  int data ;

  public CtreeReaderUnicodeInputStream(Reader in)
  {
     this.in = in;
  }

  /**
   * Returns each character as two bytes, high byte first. For example, 0x1234 comes out as 0x12
   * then 0x34. Once the reader hits its end, -1 is returned from then on.
   */
  public int read() throws IOException
  {
  	if (!readDone) {
  		data = in.read();
  		if (data == -1) {
  			return(-1);
  		} else {
  			readDone = true;
  			return ((data & 65280) >> 8);

  		}
  	}
  	else {
  		if (data == -1) {
  			return (-1);
  		} else {
  			readDone = false;
  			return (data & 255); // 255 is 0xFF

  		}
  	}
  }
}
