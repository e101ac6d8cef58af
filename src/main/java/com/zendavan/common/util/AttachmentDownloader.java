/*
 * Fetches a chat attachment into the files folder and records the result. The file name comes from
 * the message, or from the URL path when the message has none. FileDownloader reports back through
 * a DownloadListener, and only onSuccess acts: it updates the message, saves it under the
 * conversation's id through ChatDatabase, then calls affirm.
 */
package com.zendavan.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.interfaces.DownloadListener;
import com.zendavan.beas.utils.FileDownloader;
import com.zendavan.common.constant.FilePaths;
import com.zendavan.common.db.ChatDatabase;
import com.zendavan.common.db.entity.ChatMessage;

/**
 * 下载聊天附件: saves the message's fileUrl into FilePaths.FILE_PATH, stores the local path and the
 * finished flag on the message and in its chat's records, then hands the message to the callback.
 * A failed download calls nothing.
 */
public class AttachmentDownloader {

    public static void downloadAttachment(final Context context, final ChatMessage message, final ResultCallback<ChatMessage> callback) {
        String fileName = message.getFileName();
        // Falls back to the last path segment, so a URL path ending in /a/b/report.pdf gives
        // report.pdf; a query string is not part of the name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = Uri.parse(message.getFileUrl()).getLastPathSegment();
        }
        FileDownloader.download(context, message.getFileUrl(), fileName, FilePaths.FILE_PATH, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String path) {
                message.setFilePath(path);
                message.setIsDownloadcomplete(1);
                // Records are keyed by conversation: chat type 0 uses the peer's uid, and any
                // other type uses the group id.
                String fuid = message.getChat_type() == 0 ? message.getUid() : message.getGroup_id();
                ChatDatabase.getInstance().saveRecord(context, fuid, message);
                // affirm runs after the record is saved, so the callback sees the message with its
                // path and finished flag already set.
                callback.affirm(message);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
