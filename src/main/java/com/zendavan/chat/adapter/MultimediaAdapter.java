/*
 * Shows a chat's shared media as a list of section titles, pictures, files and links, with each
 * item's view type choosing its layout and its branch in convertItem. Binding fills each row and
 * attaches a ContentClickListener holding that row's message. Link rows also request the site's
 * title and logo, and write them back only if the row still shows the same URL. A click opens the
 * picture viewer or the link, or opens a stored file; for a file with only a URL it starts a
 * download, then copies the new download flag into the adapter's item and refreshes that row.
 */
package com.zendavan.chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.zendavan.beas.base.BaseRyTypeAdapter;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.beas.utils.FileSizeUtil;
import com.zendavan.beas.utils.ThreadHelper;
import com.zendavan.beas.utils.ViewUtils;
import com.zendavan.chat.R;
import com.zendavan.common.callback.view.ValueHolder;
import com.zendavan.common.db.entity.ChatMessage;
import com.zendavan.common.util.AttachmentDownloader;
import com.zendavan.common.util.FileOpener;
import com.zendavan.common.util.ImageLoader;
import com.zendavan.common.util.LinkInfoFetcher;
import com.zendavan.common.util.RxHelper;
import com.zendavan.common.util.ToastHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 多媒体adapter
 */

public class MultimediaAdapter extends BaseRyTypeAdapter<ChatMessage> {
    /**
     * Maps each item type to a row layout: 11 uses the title row, 3 and 4 share the picture row, 7
     * and 8 the file row, and 1 and 2 the link row.
     */
    public MultimediaAdapter(List<ChatMessage> data) {
        super(data);
        addItemType(11, R.layout.adapter_multimedia_title);
        addItemType(4, R.layout.adapter_multimedia_picture);
        addItemType(3, R.layout.adapter_multimedia_picture);
        addItemType(8, R.layout.adapter_multimedia_file);
        addItemType(7, R.layout.adapter_multimedia_file);
        addItemType(1, R.layout.adapter_multimedia_link);
        addItemType(2, R.layout.adapter_multimedia_link);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, ChatMessage multimediaBean, int position) {
        // The switch has no default, so a view type outside the ones registered in the constructor
        // binds nothing.
        switch (holder.getItemViewType()) {

            case 11:
                holder.setText(R.id.multimedia_title_tv, multimediaBean.getNickname());
                break;
            case 4:
            case 3:
                ImageView childAt = holder.getView(R.id.multimedia_picture_img);
                // The thumbnail loads only the small image URL; the full image URL is read only
                // when the viewer opens on click.
                ImageLoader.loadRoundedImage(multimediaBean.getImage_surl(), childAt, 1);
                // A new listener is attached on every bind, so a recycled view always acts on the
                // message it currently shows.
                childAt.setOnClickListener(new ContentClickListener(multimediaBean, position));
                break;
            case 7:
            case 8:
                holder.setText(R.id.file_name, multimediaBean.getFileName());
                holder.setText(R.id.file_size, FileSizeUtil.formatSize(multimediaBean.getFileSize()));

                View outLayout = holder.getView(R.id.file_outLayout);
                outLayout.setOnClickListener(new ContentClickListener(multimediaBean, position));

                ImageView imageView = holder.getView(R.id.chat_file_icon_img);

                // A download flag of exactly 1 shows the downloaded icon, and any other value
                // shows the more icon. The click path below updates this flag and then refreshes
                // the row.
                if (multimediaBean.getIsDownloadcomplete() == 1) {
                    imageView.setImageResource(R.mipmap.ic_file_down);
                } else {
                    imageView.setImageResource(R.mipmap.more_icon);
                }
                break;
            case 1:
            case 2:
                String url = multimediaBean.getText();
                // Both labels are first set without values, so a recycled row does not keep the
                // previous link's title and host while the fetch is pending.
                holder.setText(R.id.link_title, mContext.getString(R.string.domain_names) + ":");
                holder.setText(R.id.link_host, mContext.getString(R.string.domain_name) + ":");
                holder.setText(R.id.link_url, url);
                // The URL is stored as a tag on the row, so the callback below can check whether
                // the row still belongs to this link.
                holder.itemView.setTag(R.id.link_url, url);
                ImageView childAt3 = holder.getView(R.id.link_logo);
                ImageLoader.loadRoundedImage("", childAt3, 1);
                // The site info reaches the callback as a map, and applyLinkPreview reads its
                // "title" and "logo" entries.
                LinkInfoFetcher.fetchSiteInfo(url, new ResultCallback() {
                    @Override
                    public void affirm(Object data) {
                        applyLinkPreview((Map<String, String>) data);
                    }

                    private void applyLinkPreview(Map<String, String> data) {
                        // If the row was rebound to another URL before the result came back, the
                        // result is dropped, so one link's preview never lands on another link's
                        // row.
                        if (!TextUtils.equals(url, (String) holder.itemView.getTag(R.id.link_url))) {
                            return;
                        }
                        String title = data.get("title");
                        String logo = data.get("logo");
                        // A missing or empty title falls back to the URL itself.
                        holder.setText(R.id.link_title, mContext.getString(R.string.domain_names) + ":" + (TextUtils.isEmpty(title) ? url : title));
                        Uri parse = Uri.parse(url);
                        // Only the host part of the parsed URL is shown, not its scheme or path.
                        holder.setText(R.id.link_host, mContext.getString(R.string.domain_name) + ":" + parse.getHost());
                        ImageLoader.loadRoundedImage(logo, holder.getView(R.id.link_logo), 1);
                    }
                });

                View outLayout1 = holder.getView(R.id.link_outlayout);
                outLayout1.setOnClickListener(new ContentClickListener(multimediaBean, position));
                break;

        }
    }

    /**
     * Holds the message bound to a row and dispatches a click by the message's own adapter item
     * type, not by the holder's view type.
     */
    private class ContentClickListener implements View.OnClickListener {
        private ChatMessage message;
        private int position;

        public ContentClickListener(ChatMessage multimediaBean, int position) {
            this.message = multimediaBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            /**防止点击时间过短UI效果还没执行完继续点击**/
            if (ViewUtils.isFastClick(v, 500L)) {
                return;
            }
            // These branches mirror convertItem: 3 and 4 open the image viewer, 7 and 8 open or
            // download the file, and 1 and 2 open the link. Any other type does nothing.
            int adapterItemType = message.getAdapterItemType();
            if ((adapterItemType == 4) | (adapterItemType == 3)) {
                try {
                    // The viewer is anchored on the clicked thumbnail, shows the full image URL
                    // and gets a PopupImageLoader built from the small URL. Any failure is only
                    // printed, so the click then shows nothing.
                    new XPopup.Builder(mContext)//
                            .asImageViewer((ImageView) v, message.getImage_url(),//
                                    false, -1, -1, -1, false, new ImageLoader.PopupImageLoader(message.getImage_surl()))//
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((adapterItemType == 7) | (adapterItemType == 8)) {
                String filePath = message.getFilePath();
                String fileUrl = message.getFileUrl();
                // A non-empty local path wins over the remote URL. A download starts only when no
                // path is set and a URL exists; with neither, the click does nothing.
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        // The cast to Activity sits inside the try, so a non-Activity context ends
                        // in the same unsupported-file toast as any exception from FileOpener.
                        new FileOpener((Activity) mContext).openFile(new File(filePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.showToastResource(mContext, R.string.nonsupport_file_tips);
                    }
                } else if (!TextUtils.isEmpty(fileUrl)) {
                    AttachmentDownloader.downloadAttachment(mContext, message, new ResultCallback() {
                        @Override
                        public void affirm(Object data) {
                            downloadFile((ChatMessage) data);
                        }

                        // Once the download reports back with its message, that message's row is
                        // located in the data and refreshed.
                        private void downloadFile(ChatMessage message) {
                            RxHelper.executeAsync(new ValueHolder<Integer>() {
                                @Override
                                public void setValue(Integer newMsgPosition) {
                                    notifyItemChangedAt(newMsgPosition);
                                }

                                @Override
                                public Integer getValue() {
                                    return findMessagePosition();
                                }

                                // Scans mData for the first item with the same msg_id, copies the
                                // returned message's download flag onto it and returns its index.
                                // If the message is no longer in the list, it returns -1.
                                private Integer findMessagePosition() {
                                    int itemPosition = -1;
                                    for (int i = 0; i < mData.size(); i++) {
                                        if (message.getMsg_id().equals(mData.get(i).getMsg_id())) {
                                            itemPosition = i;
                                            // Copying the flag into the adapter's own item is what
                                            // lets convertItem switch the file icon on the refresh
                                            // that follows.
                                            mData.get(itemPosition).setIsDownloadcomplete(message.getIsDownloadcomplete());
                                            break;
                                        }
                                    }
                                    return itemPosition;
                                }

                                private void notifyItemChangedAt(Integer newMsgPosition) {
                                    notifyItemChanged(newMsgPosition);
                                }
                            });
                        }
                    });
                }
            } else if ((adapterItemType == 1) | (adapterItemType == 2)) {
                String text = message.getText();
                // For links the message text is the URL itself, the same value the link row
                // displays.
                ThreadHelper.openUrl(mContext, text);
            }
        }
    }
}
