package com.evdarex.firstlite.download;

import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.e.SettingStoreHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points the app's server hosts at another address. The SettingStore key {@link #KEY} holds a
 * host[:port] (e.g. "127.0.0.1:8443"); each URL the engines and ApiClient open goes through
 * {@link #resolve(String)}, which puts that address in place of the app's own https host. Unset or
 * blank, the URLs stay as the code wrote them.
 */
public final class ServerHost {
    public static final String KEY = "server_host";

    private static final Pattern HOSTS = Pattern.compile("^https://(www\\.service\\.example|www\\.transcribe\\.example"
            + "|api\\.service\\.example|www\\.docservice\\.example|www\\.elsavia\\.com)(?=[/?]|$)");

    private ServerHost() {
    }

    public static String resolve(String url) {
        // Read on every call, so a changed setting applies to the next request.
        String host = SettingStoreHolder.getSettings().getString(KEY, "");
        if (url == null || StringUtils.isBlank(host)) {
            return url;
        }
        return HOSTS.matcher(url).replaceFirst(Matcher.quoteReplacement("https://" + host.trim()));
    }
}
