package demo;

import com.DalvoVo.Base_AS;

/**
 * Application state of the 002 example: one instance per session. Pages use its fields by name.
 */
public class AS extends Base_AS {
    public String user = "Ann";
    public int visits = 3;
}
