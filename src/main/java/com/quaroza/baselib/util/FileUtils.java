/*
 * File-system helpers for deleting trees, measuring and counting files, copying, moving, deleting,
 * reading two-byte headers and reading or writing one line. moveFile is the main path. It checks
 * its arguments, creates the destination's parent folder through a chain of fallbacks that can
 * rewrite the destination path, and then tries a rename. If the rename fails it copies with
 * fastCopyFile's channel transfer, then with copyFile's stream copy, and finally deletes the
 * source. The copy methods return RESULT_ codes, picked partly by matching exception message text,
 * and moveFile wraps its code with the final path in a FileResult. Failures are logged through
 * FileLogger or printed instead of thrown, except runtime exceptions and errors in copyFile.
 */
package com.quaroza.baselib.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;

public class FileUtils {


	/**
	 * Result codes
	 * */
	public static final int RESULT_SUCCESS = 100;
	public static final int RESULT_NO_SPACE = 101;
	public static final int RESULT_OUT_OF_MEMORY = 102;
	public static final int RESULT_SRC_MISSING = 103;
	public static final int RESULT_ENCRYPTED_MISSING = 104;
	public static final int RESULT_UNKNOWN_ERROR = 110;
	public static final int RESULT_OPEN_FAILED = 111;
	public static final int RESULT_PERMISSION_DENIED = 112;
	public static final int RESULT_READ_ONLY = 113;
	public static final int RESULT_DST_EXISTS = 114;
	public static final int RESULT_INVALID_ARGS = 115;
	public static final int RESULT_INTERNAL_SD = 116;
	/**
	 * moveFile reports a parent folder it could not create with 200, 202 or 203, depending on how
	 * far its fallbacks got.
	 */
	public static final int RESULT_CREATE_DIR_FAILED = 200;
	public static final int RESULT_CREATE_DIR_ALT = 201;
	public static final int RESULT_INTERNAL_DIR_FAILED = 202;
	public static final int RESULT_THIRD_DIR_FAILED = 203;


	/**
	 * Pairs a result code with the destination path moveFile actually used, which its folder
	 * fallbacks may have rewritten; the path is filled in on failure too.
	 */
	public static class FileResult {

		public int code;
		public String path;

		public FileResult(int code, String path) {
			this.code = code;
			this.path = path;
		}
	}


    /**
     * A null or missing path does nothing; a failed delete of any entry is ignored and the walk
     * goes on.
     */
    public static void deleteRecursively(String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            final File[] listFiles = file.listFiles();
            // listFiles gives null on an I/O error, and the directory is then left in place with
            // its contents.
            if (listFiles == null) {
                return;
            }
            long length = listFiles.length;
            for (int i = 0; i < length; ++i) {
                deleteRecursively(listFiles[i].getAbsolutePath());
            }
        }
        // Children are removed first because File.delete only removes empty directories.
        file.delete();
    }

    /**
     * Size of a file, or the total size of all files under a directory
     * */
    public static long getTotalSize(File file) {
        // Adds file lengths recursively, and directories add nothing of their own; null, missing
        // or unlistable paths give 0. Example: a folder with files of 100 and 250 bytes and an
        // empty subfolder gives 350.
        long length = 0L;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    long length2 = listFiles.length;
                    for (int i = 0; i < length2; ++i) {
                        length += getTotalSize(listFiles[i]);
                    }
                }
            } else {
                length = file.length();
            }
        }
        return length;
    }

    /**
     * Only calculate files count
     * */
    public static int countFiles(File file) {
        // Counts only non-directory entries, so a single file gives 1 and a tree of empty folders
        // gives 0.
        int n = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    long length = listFiles.length;
                    for (int i = 0; i < length; ++i) {
                        n += countFiles(listFiles[i]);
                    }
                }
            } else {
                n = 1;
            }
        }
        return n;
    }

    /**
     * Chunk size in bytes for each read in copyFile.
     */
    private static int bufferSize = 4096;

    /**
     * Stream copy that creates or truncates dstPath and returns a RESULT_ code; open and write
     * failures become codes, while runtime exceptions and errors are rethrown after closing.
     */
    public static int copyFile(String srcPath, String dstPath) {
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        // an unexpected exception on its way out; a close failure must not replace it
        Throwable pending = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(srcFile));
            outBuff = new BufferedOutputStream(new FileOutputStream(dstFile));
            byte[] b = new byte[bufferSize];
            int len;
            try {
                while ((len = inBuff.read(b, 0, bufferSize)) != -1) {
                    outBuff.write(b, 0, len);
                    // Flushing each chunk makes write failures such as a full disk show up here
                    // inside the loop, where they are classified.
                    outBuff.flush();
                }
                return RESULT_SUCCESS;
            } catch (IOException e) {
                e.printStackTrace();
                String err = e.toString();
                FileLogger.log("Crypt","copyFile failed1 "+err);
                // The code comes from substrings of the exception text; any other message gives
                // RESULT_UNKNOWN_ERROR.
                if (err.contains("No space left on device")) {
                    return RESULT_NO_SPACE;
                } else if (err.contains("Out of memory")) {
                    return RESULT_OUT_OF_MEMORY;
                } else {
                    return RESULT_UNKNOWN_ERROR;
                }
            }

        } catch (FileNotFoundException e) {
            // Reached when the source cannot be opened or the destination cannot be created; the
            // message text picks the code.
            e.printStackTrace();
            // Sometimes read file may fail!
            String err2 = e.toString();
            if (err2.contains("Permission denied")) {
                return RESULT_PERMISSION_DENIED;
            } else if (err2.contains("Read-only file system")) {
                return RESULT_READ_ONLY;
            } else if (SdCardUtils.hasStoragePath()
                    && dstPath.contains(SdCardUtils.getStoragePath())) {
                // A destination under the SdCardUtils storage path is reported as
                // RESULT_INTERNAL_SD only when neither message test matched.
                return RESULT_INTERNAL_SD;
            } else {
                return RESULT_OPEN_FAILED;
            }

        } catch (RuntimeException | Error e) {
            pending = e;
            throw e;
        } finally {
            // close
            try {
                if (inBuff != null) {
                    inBuff.close();

                }
                if (outBuff != null) {
                    outBuff.close();
                }
            } catch (IOException e) {
                String err = e.toString();
                FileLogger.log("File","copyFile failed3 "+err);
                e.printStackTrace();
                // A return inside finally replaces the try's result, so a close that fails after a
                // full copy still turns RESULT_SUCCESS into an error code. For example, a final
                // flush that hits "No space left on device" gives RESULT_NO_SPACE.
                if (pending == null) {
                    if (err.contains("No space left on device")) {
                        return RESULT_NO_SPACE;
                    } else if (err.contains("Out of memory")) {
                        return RESULT_OUT_OF_MEMORY;
                    } else {
                        return RESULT_UNKNOWN_ERROR;
                    }
                }
            }

        }
    }

    /**
     * Channel-based copy that returns RESULT_SRC_MISSING before opening anything if the source is
     * absent. Otherwise the result starts at RESULT_UNKNOWN_ERROR and keeps that value unless the
     * copy completes or an IOException is classified; other exceptions are swallowed.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static int fastCopyFile(String srcPath, String dstPath) {
        int result = RESULT_UNKNOWN_ERROR;
        File srcFile = new File(srcPath);
        File outFile = null;

        if (!srcFile.exists()) {
            // File missing
            return RESULT_SRC_MISSING;
        }

        FileInputStream inpu = null;
        FileOutputStream outp = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        long size = 0;
        try {
            outFile = new File(dstPath);
            inpu = new FileInputStream(srcFile);
            outp = new FileOutputStream(outFile);
            fcin = inpu.getChannel();
            fcout = outp.getChannel();
            if (fcin != null && fcout != null) {
                size = fcin.size();
                // One transferTo may move fewer bytes than asked, so it runs until all are copied.
                long copied = 0;
                long count;
                // A transfer of 0 bytes ends the loop early, which leaves copied below size and
                // the result at RESULT_UNKNOWN_ERROR. An empty source has size 0 and succeeds
                // without any transfer.
                while (copied < size && (count = fcin.transferTo(copied, size - copied, fcout)) > 0) {
                    copied += count;
                }
                if (copied == size) {
                    result = RESULT_SUCCESS;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();

            FileLogger.log("File","Fast copy failed1 "+e.toString()+" \n#"+srcPath+" -> \n"+dstPath);

            // Only the permission test ignores case; any other message keeps RESULT_UNKNOWN_ERROR.
            if (e.toString().contains("No space left on device")) {
                result = RESULT_NO_SPACE;
            } else if (e.toString().contains("Out of memory")) {
                result = RESULT_OUT_OF_MEMORY;
            } else if (e.toString().toLowerCase().contains("permission denied")) {
                result = RESULT_PERMISSION_DENIED;
            }

        } catch (Exception ex) {
        } finally {
            try {
                inpu.close();
                fcin.close();
                outp.close();
                fcout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;

    }

    /**
     * On success the file is at the returned path and deletion of the source has been attempted.
     * On failure the source is normally left where it was.
     */
    public static FileResult moveFile(String srcPath, String dstPath){
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return new FileResult(RESULT_INVALID_ARGS, dstPath);
        }

        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            FileLogger.log("File","[OVER] move failed, src file not found : "+srcFile.getPath());
            return new FileResult(RESULT_SRC_MISSING, dstPath);
        }

        File dstFile = new File(dstPath);
        // An existing destination is never overwritten.
        if (dstFile.exists()) {
            return new FileResult(RESULT_DST_EXISTS, dstPath);
        }

        File parent = dstFile.getParentFile();
        if (parent != null) {
            if (!parent.exists()) {
                boolean isCreate = parent.mkdirs();
                FileLogger.log("File","Dst file's parent not exist "+parent.getPath()+", create now "+isCreate);
                if (!isCreate) {
                    //try other dir, try internal folder again
                    String sdPath = SdCardUtils.getStoragePath();
                    if (TextUtils.isEmpty(sdPath)) {
                        FileLogger.log("File","[OVER] Create parent folder failed :"+dstPath);
                        return new FileResult(RESULT_CREATE_DIR_FAILED, dstPath);
                    }
                    // A parent under the SdCardUtils storage path is moved under
                    // SdCardUtils.getExternalStorageDir() by text replacement. For example, with
                    // storage path /S and external dir /E, /S/a/b.txt becomes /E/a/b.txt.
                    if (parent.getPath().contains(sdPath)) {
                        //It's a internal sd path
                        dstPath = dstPath.replace(sdPath, SdCardUtils.getExternalStorageDir());
                        dstFile = new File(dstPath);
                        parent = dstFile.getParentFile();
                        if (parent != null && parent.exists()) {
                            FileLogger.log("File","Change to internal parent file,already exist:" + dstPath);
                        } else if(!parent.mkdirs()) {
                            FileLogger.log("File","Create internal sd dst parent folder failed again , "+dstPath+", w= "+dstFile.getParentFile().canWrite());
                            //last: retry without Android/data/
                            if (!dstPath.contains("Android/data/")) {
                                return new FileResult(RESULT_INTERNAL_DIR_FAILED, dstPath);
                            }
                            // The third try drops every "Android/data/" segment, so
                            // /E/Android/data/pkg/f becomes /E/pkg/f.
                            dstPath = dstPath.replace("Android/data/", "");
                            dstFile = new File(dstPath);
                            parent = dstFile.getParentFile();
                            if (parent != null && parent.exists()) {
                                FileLogger.log("File","Change to internal parent file,already exist:" + dstPath);
                            } else if(parent.mkdirs()) {
                                FileLogger.log("File","Change to third case " + dstPath+", w= "+dstFile.getParentFile().canWrite());
                            } else {
                                return new FileResult(RESULT_THIRD_DIR_FAILED, dstPath);
                            }
                        } else {
                            FileLogger.log("File","Ready move to internal sd :" + dstPath);
                        }
                    } else {
                        FileLogger.log("File","Dest path is not a valid internal path :"+dstPath);
                        // Outside the storage path the same parent gets one more mkdirs. The move
                        // is refused with RESULT_NO_SPACE if external storage has less than 50 MiB
                        // (52,428,800 bytes) free, and this check comes before the mkdirs result
                        // is looked at.
                        boolean isShang = parent.mkdirs();
                        long available = SdCardUtils.getAvailableBytes(SdCardUtils.getExternalStorageDir());
                        if (available < 50 * 1024 * 1024) {
                            FileLogger.log("File","Change dst path to : "+dstPath+" # " +isShang +" , no space left , RETURN");
                            return new FileResult(RESULT_NO_SPACE, dstPath);
                        }
                        if (isShang) {
                            FileLogger.log("File","Change dst path to : "+dstPath+" # "+isShang);
                        } else {
                            FileLogger.log("File","[OVER] Create parent folder failed :"+dstPath);
                            return new FileResult(RESULT_CREATE_DIR_FAILED, dstPath);
                        }
                    }
                }
            }
        }

        // The folder fallbacks above may have changed dstPath, so it is checked again.
        if (dstFile.exists()) {
            return new FileResult(RESULT_DST_EXISTS, dstPath);
        }

        // Rename is tried first. If it fails, fastCopyFile and then copyFile write a copy, and
        // copyFile's code is returned when both fail.
        if (!srcFile.renameTo(dstFile)) {// 如果重命名失败,用原来的方式进行拷贝
            int result = fastCopyFile(srcPath, dstPath);
            //try first use fastCopy, if failed
            if (RESULT_SUCCESS != result) {
                result = copyFile(srcPath, dstPath);
                if (RESULT_SUCCESS != result) {
                    FileLogger.log("File","[OVER] Copy failed :"+dstPath+" , code = "+result);
                    return new FileResult(result, dstPath);
                }
            }
        }// rename() end

        // File missing
        if (!dstFile.exists()) {
            FileLogger.log("File","[OVER] Can not found encrypted file : "+dstFile.getPath());
            return new FileResult(RESULT_ENCRYPTED_MISSING, dstPath);
        }

        // delete origin file
        if (srcFile.exists()) {
			// After a successful rename the source no longer exists, so this only runs after a
			// copy. A failed File.delete falls back to deleteFile, and the outcome is only logged
			// and never becomes an error code.
			boolean isDeleteSuccess = srcFile.delete();

			FileLogger.log("File","delete file : "+ (isDeleteSuccess ? true : deleteFile(srcFile.getPath()))+" "+srcPath);
        }

        FileLogger.log("File","[OVER] move success, from : "+srcFile.getPath()+", to : "+dstPath);

        return new FileResult(RESULT_SUCCESS, dstPath);
    }

	/**
	 * Returns false for a null or empty path. Above KITKAT it hands off to FileDeleter, and an
	 * IOException from it also gives false.
	 */
	public static boolean deleteFile(String filePath) {
		boolean isDelete = false;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				isDelete = file.delete();
			} else {
				try {
					FileDeleter deleter = new FileDeleter(file);
					isDelete = deleter.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isDelete;
	}

	/**
	 * Returns the text from the last dot onward, lower-cased and with the dot, so "Photo.JPG"
	 * gives ".jpg"; the two Unknown strings tell an empty path from one without a dot.
	 */
	public static String getExtension(String path) {
		if (TextUtils.isEmpty(path)) {
			return "Unknown1";
		} else if (path.contains(".")) {
			return path.substring(path.lastIndexOf(".")).toLowerCase();
		} else {
			return "Unknown2";
		}

	}

	/**
	 * Reads up to the first two bytes as four uppercase hex digits, so bytes 0x0A and 0xFF give
	 * "0AFF"; any exception, including a missing file, gives null.
	 */
	public static String getFileHeader(String filepath) {
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(filepath);
			byte[] b = new byte[2];

			// Bytes the read does not fill stay 0, so a one-byte file holding 0x41 gives "4100".
			in.read(b, 0, b.length);

			value = toHexString(b);
		} catch (Exception e) {
			FileLogger.log("getFileHeader exception " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return value;
	}

	private static String toHexString(final byte[] b) {

		final StringBuilder buffer = new StringBuilder();

		if ((b == null) || (b.length <= 0)) {
			return null;
		}

		for (int i = 0; i < b.length; i++) {

			// Masking with 0xFF maps a negative byte into 0..255, so -1 becomes 255 and "FF"
			// rather than the sign-extended "FFFFFFFF".
			final int currentByte = b[i] & 0xFF;

			final String frag = Integer.toHexString(currentByte).toUpperCase();

			// Single-digit values get a leading 0, so 10 gives "0A" and every byte takes exactly
			// two characters.
			if (frag.length() < 2) {
				buffer.append(0);
			}

			buffer.append(frag);

		}

		return buffer.toString().trim();

	}

    /**
     * Gives -1 when getFileHeader returns null, that is, when the file could not be opened or
     * read. Otherwise it gives 1, because two bytes always produce four hex digits.
     */
    public static int hasFileHeader(String path) {
        String header = FileUtils.getFileHeader(path);
		return TextUtils.isEmpty(header) ? -1 : 1;
    }

    /**
     * Returns the first line without its terminator, or null for an empty file or when opening or
     * reading fails.
     */
    public static String readFirstLine(File path) {
        String firstLine = null;
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            firstLine = br.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstLine;
    }

    /**
     * Replaces the file's whole content with data plus a line separator, creating the file first
     * if needed; false means a null path or an IOException while creating or opening it.
     */
    public static boolean writeLine(String data, File path) {
        boolean writeOk = true;
        PrintWriter out = null;
        try {
            if (path != null) {
                if (!path.exists())
                    path.createNewFile();
                out = new PrintWriter(path);
                out.println(data);
            } else
                writeOk = false;
        } catch (IOException e) {
            e.printStackTrace();
            writeOk = false;
        } finally {
            if (out != null)
                out.close();
        }

        return writeOk;
    }
}
