package com.welnovel.filetransmission_file5.entitys;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * What crosses the socket about one file: a header of name, size, MD5 and sender name, then the
 * body's bytes.
 */
public class FileTransfer {
    private String fileName;
    private long fileSize;
    private String md5 = "";
    private String senderName = "";
    private String filePath;

    public FileTransfer(File file) {
        fileName = file.getName();
        fileSize = file.length();
        filePath = file.getAbsolutePath();
    }

    public void writeHeader(DataOutputStream out) throws IOException {
        out.writeUTF(fileName);
        out.writeLong(fileSize);
        out.writeUTF(md5);
        out.writeUTF(senderName);
        out.flush();
    }

    /** Reads a header; the file is to be saved in dir under the sent name (a bare name only). */
    public static FileTransfer readHeader(DataInputStream in, File dir) throws IOException {
        String name = new File(in.readUTF()).getName();
        File file = new File(dir, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, i + "_" + name);
        }
        FileTransfer t = new FileTransfer(file);
        t.fileSize = in.readLong();
        t.md5 = in.readUTF();
        t.senderName = in.readUTF();
        return t;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "FileTransfer{name=" + fileName + ", size=" + fileSize + ", md5=" + md5
                + ", sender=" + senderName + ", path=" + filePath + "}";
    }
}
