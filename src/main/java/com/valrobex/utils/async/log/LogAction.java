/*
 * Writes tagged log lines either to the Android log or appended to a dated file. The mode comes
 * from init, and the file name prefix and directory come from setLog.
 */
package com.valrobex.utils.async.log;

import android.util.Log;

import com.valrobex.utils.DateAction;
import com.valrobex.utils.global.PathGlobal;

import java.io.FileWriter;

public class LogAction{
  private String strLogFile="myLog";
  private String strLogDir=null;
  private static final String LOG_EXTENSION=".log";
  private int iType=iConsole;
  public static final int iNull=0;
  public static final int iConsole=1;
  public static final int iFile=2;
  /**
   * Any type outside 0 to 2 becomes iNull, which makes log drop every message.
   */
  public void init(int type)
    { this.iType=type;
      if(iType<0||iType>2) iType=iNull;
    }
  /**
   * A null argument keeps the current value; the default file prefix is myLog.
   */
  public void setLog(String sFile,String sDir)
    { if(sFile!=null)
          strLogFile=sFile;
      if(sDir!=null)
          strLogDir = PathGlobal.addSeparator( sDir );
    }
  public void log(String sTag,String strText)
  { if(strText!=null)
    { if(iType==iConsole)
           logConsole(sTag,strText);
      else if(iType==iFile)
           logFile(sTag,strText);
    }
  }
  private synchronized void logFile(String sTag,String strText)
  { String logFile= strLogFile+ DateAction.getDate() + LOG_EXTENSION;
    String strMsg= DateAction.getTime()+" "+sTag+" "+strText+"\n";
    if(!PathGlobal.create(strLogDir))
        return;
    FileWriter fw;
	try {
		fw = new FileWriter(strLogDir+logFile,true);
		fw.write(strMsg);
	    fw.close();
	} catch (Exception e) {
		// write failures are ignored
	}
    
   }
  private synchronized void logConsole(String sTag,String strText)
     { String strMsg=sTag+" "+strText;
   	   Log.i(strLogFile, strMsg);
     }
}
