/*
 * Routes messages to one shared LogAction through two filters. Tag logging in log and logErr
 * passes or drops by tag. logClass finds the calling class and method on the stack and uses them
 * as the tag. The flags and lists are static and shared by all callers.
 */
package com.valrobex.utils.async.log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class LogGlobal{
  private static LogAction obj=new LogAction();
  //Show Tags
  private static ArrayList<String> lsTags=new ArrayList<String>();
  private static boolean bShowAllTags=true;
  //class filter
  private static String sClassName= LogGlobal.class.getName();
  private static ArrayList<String> lsMethods=new ArrayList<String>();
  private static ArrayList<String> lsShowClassNames=new ArrayList<String>();
  private static ArrayList<String> lsHideClassNames=new ArrayList<String>();
  private static boolean bShowAllClasses=true;
  /**
   * Must stay after the lsMethods initializer, since static initializers run in text order; the
   * collected names let logClass skip frames from this class's own methods.
   */
  static
  { //find methods names
    Method []ms= LogGlobal.class.getDeclaredMethods();
    for(Method m:ms)
    { lsMethods.add( m.getName() );
    }
  }
  public static final String sNormal="N";
  public static final String sError="E";
  public static void init(int iType)
    { obj.init(iType);}
  public static void setLog(String sFile,String sDir)
    { obj.setLog(sFile,sDir);}

  //log with tags
    public static void allowAllTags(boolean b)
    { bShowAllTags=b;
    }
    public static void log(String sText)
      { logTag(sNormal,sText);
      }
    public static void logErr(String sText)
      { logTag(sError,sText);
      }
    public static void log(String sTag,String sText)
    { logTag(sTag,sText);
    }
    public static void addShowTag(String sTag)
    { lsTags.add(sTag);
    }
    //log with tags
  private static void logTag(String sTag,String sText)
    {
      // A tag passes when all tags are allowed or it was added with addShowTag.
      if(bShowAllTags||lsTags.contains(sTag) )
         obj.log(sTag,sText);
    }

  //log class
  public static void allowAllClass(boolean b)
    { bShowAllClasses=b;
    }
  public static void addShowClasss(Class<?> c)
    { lsShowClassNames.add( c.getName() );
    }
  public static void addHideClasss(Class<?> c)
    { lsHideClassNames.add( c.getName() );
    }
  /**
   * Keeps the text after the last dot, e.g. com.valrobex.utils.VolleyUtil gives VolleyUtil; a name
   * without a dot, or null, comes back unchanged.
   */
  public static String getSimpleClassName(String sClassName)
  {
	  String sSimpleClassName = sClassName;
      if(sClassName!=null)
      {
    	    int i=sClassName.lastIndexOf('.');
    	    if(i>=0)
    		    sSimpleClassName=sClassName.substring(i+1, sClassName.length());
      }
      return sSimpleClassName;
  }
  public static void logClass(String sText)
    {
      // With all classes disabled and an empty show list, nothing could pass, so the stack walk is
      // skipped; the tag filter is not consulted here.
      if(bShowAllClasses||lsShowClassNames.size()>0)
      {
        // 当前堆栈
        StackTraceElement[] cElements = new Throwable().getStackTrace();
        //first frame outside this class
        for(StackTraceElement st: cElements)
        {
          // A frame is also skipped when its method name matches any method of this class, even in
          // another class, so a caller method named log is passed over.
          if( !sClassName.equals(st.getClassName()) &&
              !lsMethods.contains( st.getMethodName() ) )
          { String sCN=st.getClassName();
            //拒绝列表
            if(bShowAllClasses || lsShowClassNames.contains(sCN) )
            {
              if(!lsHideClassNames.contains(sCN) )
              {
    		    sCN = getSimpleClassName(sCN);
                String sTag=sCN+":"+st.getMethodName();
                obj.log(sTag,sText);
              }
            }
            // Stops at the first qualifying frame whether or not it was logged, so a hidden caller
            // suppresses the message instead of falling back to an outer frame.
            break;
          }
        }
      }
    }
  
    
}
