/*
 * Supplies an emoji grid built from People.DATA plus one trailing Emojicon. Each cell draws its
 * icon resource, or the delete drawable when the entry has no emoji text.
 */
package com.zendavan.chat.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendavan.beas.base.BaseRyAdapter;
import com.zendavan.chat.R;
import com.zendavan.common.entity.Emojicon;
import com.zendavan.common.entity.People;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends BaseRyAdapter<Emojicon> {

    public EmojiAdapter() {
        super(R.layout.adapter_emojicon, buildEmojiList());
    }

    /**
     * 获取表情列表数据
     *
     * @return 表情集合
     */
    private static List<Emojicon> buildEmojiList() {
        List<Emojicon> data = new ArrayList<>();
        for (int i = 0; i < People.DATA.length; i++) {
            data.add(People.DATA[i]);
        }
        // Appended after every People.DATA entry, so this no-argument Emojicon always takes the
        // final cell.
        data.add(new Emojicon());
        return data;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Emojicon item, int position) {
        // 加载表情
        ImageView img_emojicon = helper.getView(R.id.emojicon_img);
        if (TextUtils.isEmpty(item.getEmoji())) {
            img_emojicon.setBackgroundResource(R.drawable.emoji_del);
        } else {
            // The background is cleared because a reused view may still carry emoji_del from the
            // delete cell.
            img_emojicon.setBackground(null);
            img_emojicon.setImageResource(item.getIcon());
        }
    }
}
