package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SupportEmailBuilder {
    public SupportEmailBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context context;
    public StringBuilder body = new StringBuilder();
    public String recipient = null;
    public String subject = null;
    public List<String> attachments = new ArrayList<>();

    /**
     * Open an attachment to write to.
     *
     * @param path path of the text file to write
     * @return BufferedOutputStream to write to, null on error
     */
    public BufferedOutputStream openAttachment(String path) {
        // Get a reference to the file
        FileHandle file = AndroidCompat.fileOf(path);

        // Create the parent dir if required
        if (!file.exists() || !file.isDirectory()) {
            // Parent folders are created so the open below can succeed.
            file.getParentFile().mkdirs();
        }

        // Remember the attachment and open it
        attachments.add(file.getCanonicalPath());
        // The canonical path is recorded before the open, so it stays in attachments even when
        // null is returned.
        try {
            return new BufferedOutputStream(file.openOutputStream2());
        } catch (Exception e) {
            // Failed to open the file for writing
            return null;
        }
    }

    /**
     * Write to an open text attachment.
     *
     * @param data  the stream
     * @param chars characters to write to the stream.
     */
    public void writeText(BufferedOutputStream data, String chars) {
        // Encodes with the platform default charset. Write errors are dropped, so the caller
        // cannot detect them.
        try {
            // Write to the open stream
            data.write(chars.getBytes());
        } catch (Exception e) {
            // Ignore all errors
        }
    }

    /**
     * Close an attachment opened with openAttachment; a null stream (failed open) is skipped.
     *
     * @param data the stream
     */
    public void close(BufferedOutputStream data) {
        if (data == null) return;
        try {
            data.close();
        } catch (Exception e) {
            // Ignore all errors
        }
    }

    /**
     * Send the support request email. Will show the email apps available to send.
     *
     * @param sendWith title of send chooser dialog
     */
    public void send(String sendWith) {
        // Build an intent to show all the compatible applications
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        // message/rfc822 limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{recipient});
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", body.toString());

        // An attachment whose URI cannot be built is left out, and the rest are still sent.
        if (attachments != null && attachments.size() != 0) {
            ArrayList<Uri> list = new ArrayList<>();
            for (String attachment : attachments) {
                try {
                    Uri uri = FileUtils.getFileUri(context, new File(attachment));
                    list.add(uri);
                } catch (Exception e) {
                    // ignore the attachment
                }
            }
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
        }

        // Start the sender activity
        try {
            Intent chooser = Intent.createChooser(intent, sendWith);
            // Needed because context is the application context, not an activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the receiving app read the attached content URIs.
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooser);
        } catch (Exception e) {
            // If no app can take the intent, the failure is only logged.
            Log.e("3c.ui.utils", "Failed to send support request email", e);
        }
    }
}
