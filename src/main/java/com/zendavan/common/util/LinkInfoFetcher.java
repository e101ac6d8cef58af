/*
 * Fetches a web page off the main thread and returns a map with its title and a favicon address
 * built from the page's host. fetchSiteInfo hands a ValueHolder to RxHelper.executeAsync. Its
 * getValue runs the page parse on an IO thread, and its setValue delivers the map to the callback
 * on the main thread.
 */
package com.zendavan.common.util;

import android.net.Uri;

import com.log.util.LogUtils;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.callback.view.ValueHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class LinkInfoFetcher {

    /**
     * 获取Url信息
     *
     * @param url
     */
    public static void fetchSiteInfo(final String url, final ResultCallback<Map<String, String>> callback) {
        RxHelper.executeAsync(new ValueHolder<Map<String, String>>() {
            @Override
            public void setValue(Map<String, String> value) {
                notifyResult(value);
            }

            @Override
            public Map<String, String> getValue() {
                return buildSiteInfo();
            }

            public Map<String, String> buildSiteInfo() {
                // The logo parsed from the page is overwritten just below, so the result's logo is
                // always the host's /favicon.ico.
                Map<String, String> map = parseHtmlInfo("title", "logo", url);//源码解析成文本
                Uri uri = Uri.parse(url);
                String urlStartInfo = "http://";
                if (url.contains("https://")) {
                    urlStartInfo = "https://";
                }
                LogUtils.d("目标地址:https://" + uri.getHost() + "/favicon.ico");
                map.put("logo", urlStartInfo + uri.getHost() + "/favicon.ico");
                return map;
            }

            /**
             * 主线程回调
             */
            public void notifyResult(Map<String, String> result) {
                callback.affirm(result);
            }
        });
    }

    public static Map<String, String> parseHtmlInfo(String titleKey, String iconKey, String url) {
        Map<String, String> map = new HashMap<>();
        try {
            // Any failure, such as a network error or a page without a head title or an img tag,
            // is caught below. The map built so far is then returned, possibly empty.
            org.jsoup.nodes.Document document = Jsoup.connect(url).get();
            //获取Title
            String title = document.getElementsByTag("head").get(0).getElementsByTag("title").get(0).text();
            map.put(titleKey, title);
            //获取LogoIcon
            org.jsoup.select.Elements elements = document.getElementsByTag("img").get(0).getElementsByTag("img");
            String logo = "";
            String imgs = elements.get(0).toString();
            String regEx = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
            Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(imgs);
            // Each match appends to imgs and the whole string is rescanned, so logo ends as the
            // src of the last match, cut at a quote, a > or whitespace.
            while (m.find()) {
                imgs += "," + m.group();
                Matcher mmm = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(imgs);
                while (mmm.find()) {
                    logo = mmm.group(1);
                }
            }
            map.put(iconKey, logo);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;

    }
}
