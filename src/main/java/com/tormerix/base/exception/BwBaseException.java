/*
 * A runtime exception that writes its stack trace to a new file in FileUtils3's log directory as
 * soon as it is constructed. Both constructors call writeExceptionLog, which renders the trace of
 * this exception and of each cause into a string. It saves that string as
 * bw-exception-<time>-<millis>.log. Failures while creating or writing the file are logged through
 * SdkLog and swallowed, so constructing the exception does not throw because of them.
 */
package com.tormerix.base.exception;

import com.tormerix.log.SdkLog;
import com.tormerix.utils.FileUtils3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常处理类
 */
public class BwBaseException extends RuntimeException {

    /**
     * Each exception has its own formatter, so instances share no formatting state.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Field initializers run before the constructor body, so logDir is already set when
     * writeExceptionLog is called.
     */
    private File logDir = FileUtils3.getLogDir();

    public BwBaseException() {
        writeExceptionLog(this);
    }

    public BwBaseException(String message) {
        super(message);
        writeExceptionLog(this);
    }

    /**
     * 存储异常
     *
     * @param e 运行时异常
     * @return String 异常文件名称
     */
    private String writeExceptionLog(RuntimeException e) {
        StringBuffer writer = new StringBuffer();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
			/* 打印当前异常栈 */
        Throwable cause = e.getCause();
			/* 使用while循环显示紧接在主异常之后的异常 */
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        writer.append(sw.toString());
        FileOutputStream outputStream = null;
        try {
            long timestap = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The millisecond timestamp after the second-resolution time keeps names apart for
            // exceptions raised within the same second.
            String fileName = "bw-exception-" + time + "-" + timestap + ".log";
            File file = new File(logDir.getAbsoluteFile() + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            if (logDir != null) {
                outputStream = new FileOutputStream(file);
                outputStream.write(writer.toString().getBytes());
                outputStream.close();
            }
            // Returns only the file name, not its path; the catch branch returns null instead.
            return fileName;
        } catch (Exception ex) {
            SdkLog.se(BwBaseException.this.getClass(), ex);
            return null;
        } finally {
            // Closes the stream if writing threw before the explicit close; closing an already
            // closed FileOutputStream has no further effect.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeEx) {
                    SdkLog.se(BwBaseException.this.getClass(), closeEx);
                }
            }
        }
    }


}
