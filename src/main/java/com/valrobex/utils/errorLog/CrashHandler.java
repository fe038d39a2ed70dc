/*
 * Installs itself as the process-wide handler for uncaught exceptions and remembers the previous
 * handler. On a crash it logs the stack trace and writes it to a timestamped file in the crash/
 * folder under the app folder. It then always passes the exception on to the remembered handler.
 * init must run with a Context before any crash for the file write to work.
 */
package com.valrobex.utils.errorLog;

import android.content.Context;

import com.valrobex.utils.DateAction;
import com.valrobex.utils.async.log.LogGlobal;
import com.valrobex.utils.global.FileGlobal;
import com.valrobex.utils.global.PathGlobal;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把崩溃信息写到应用目录 crash/ 下，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ct) {
        mContext = ct;
        // The check stops repeated init calls from storing this handler as its own predecessor,
        // which would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            LogGlobal.logErr(sw.toString());
            // If init was never called, mContext is null. The exception this causes is swallowed
            // below, so the file is skipped but the exception is still passed on.
            String sDir = PathGlobal.getAppPath(mContext) + "crash/";
            if (PathGlobal.create(sDir)) {
                // File names go down to the second, so two crashes in the same second write to the
                // same file.
                FileGlobal.writeSmallFile(sDir + "crash" + DateAction.getDateTime("yyyyMMddHHmmss") + ".log",
                        sw.toString(), "utf-8");
            }
        } catch (Throwable e) {
            // the crash itself is handed on below
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
