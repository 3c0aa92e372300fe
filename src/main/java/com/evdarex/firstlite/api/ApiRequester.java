/*
 * Turns an integer task type plus one string parameter into a request on the shared
 * DownloadManager and returns the task id the manager hands back. request lazily creates a single
 * instance, and its switch sends each listed type to a private method. That method builds a
 * service URL from the parameter and picks one of the manager's enqueue or download calls.
 * Unlisted types fall through to a plain query task. Results reach callers only through the
 * listener they pass in, and the class keeps no state besides the instance.
 */
package com.evdarex.firstlite.api;

import android.text.TextUtils;

import com.evdarex.firstlite.ElsaviaTjApplication;
import com.evdarex.firstlite.net.callback.DataListener;
import com.evdarex.firstlite.net.callback.TaskListener;
import com.evdarex.firstlite.account.AccountManager;
import com.evdarex.firstlite.download.DownloadManager;
import com.evdarex.firstlite.utils.VersionUtils;
import com.evdarex.firstlite.utils.log.Logger;

import org.json.JSONObject;

/**
 * 按任务类型分发接口请求
 *
 */
public class ApiRequester
{
    /**
     * Created on the first call to request under the class lock; the object has no fields, so it
     * only serves as the receiver for the private methods.
     */
    private static ApiRequester instance = null;

    /**
     * param means different things per taskType: an id, a raw query string, a request body, or a
     * dash-joined pair. The returned id is whatever the chosen manager call returns.
     */
    public static long request( int taskType, String param, TaskListener listener )
    {
        // The unlocked test skips locking once the instance exists; the locked test keeps two
        // racing threads from both creating one.
        if ( instance == null )
        {
            synchronized( ApiRequester.class )
            {
                if ( instance == null )
                {
                    instance = new ApiRequester();
                }
            }
        }
        long taskId;
        // Each helper passes the same type number it was dispatched on, so the manager and
        // listener receive the caller's task type.
        switch( taskType )
        {
            case 1007:
                taskId = instance.requestXftjCommand( param, listener );
                break;
            case 2006:
                taskId = instance.fetchDownloadStatus( param, listener );
                break;
            case 2008:
                taskId = instance.fetchDownloadInfo( param, listener );
                break;
            case 2009:
                taskId = instance.fetchDownloadResult( param, listener );
                break;
            case 9001:
                // The version check ignores param and builds its own JSON body.
                taskId = instance.requestVersion( listener );
                break;
            case 44001:
                taskId = instance.listStoreOrders( param, listener );
                break;
            case 44002:
                taskId = instance.getStoreOrder( param, listener );
                break;
            case 44003:
                taskId = instance.createStoreOrder( param, listener );
                break;
            case 44004:
                taskId = instance.payStoreOrder( param, listener );
                break;
            case 44005:
                taskId = instance.getProduct( param, listener );
                break;
            case 44006:
                taskId = instance.requestProducts( param, listener );
                break;
            case 55002:
                taskId = instance.downloadDocument( param, listener );
                break;
            case 55003:
                taskId = instance.getDocumentStatus( param, listener );
                break;
            case 55004:
                taskId = instance.translateDocument( param, listener );
                break;
            case 990000:
                taskId = instance.listInvoices( param, listener );
                break;
            case 990001:
                taskId = instance.listTitles( param, listener );
                break;
            case 990002:
                taskId = instance.createInvoiceOrder( param, listener );
                break;
            case 990003:
                taskId = instance.listRecipients( param, listener );
                break;
            case 990004:
                taskId = instance.listInvoiceOrders( param, listener );
                break;
            case 990005:
                taskId = instance.getInvoice( param, listener );
                break;
            case 990006:
                taskId = instance.syncTranslate( param, listener );
                break;
            case 990007:
                taskId = instance.quickTranslate( param, listener );
                break;
            case 990008:
                taskId = instance.listProperties( param, listener );
                break;
            // Any type not listed above goes to enqueueQuery with its own number and the unchanged
            // param.
            default:
                // 普通查询请求
                taskId = instance.enqueueQuery( taskType, param, listener );
                break;
        }
        return taskId;
    }

    /**
     * Status lookup goes straight to queryTaskStatus and, unlike the other download cases, passes
     * no task type.
     */
    private long fetchDownloadStatus( String taskId, TaskListener listener )
    {
        return DownloadManager.getInstance().queryTaskStatus( taskId, listener );
    }

    /**
     * 2008 and 2009 both start a download for the given task id and differ only in the type passed
     * on.
     */
    private long fetchDownloadInfo( String taskId, TaskListener listener )
    {
        return startDownload( 2008, taskId, listener );
    }

    private long fetchDownloadResult( String taskId, TaskListener listener )
    {
        return startDownload( 2009, taskId, listener );
    }

    /**
     * param must contain at least two dash-separated pieces. For "abc-17", 17 goes into the URL
     * path and "abc" becomes the file task's param; pieces after the second are ignored.
     */
    private long translateDocument( String param, TaskListener listener )
    {
        String directoryId = param.split( "-" )[1];
        String url = "https://www.service.example/TranslationService/v1/documents/" + directoryId + "/translate?";
        return enqueueFile( 55004, param.split( "-" )[0], listener, url );
    }

    private long getDocumentStatus( String param, TaskListener listener )
    {
        String url = "https://www.service.example/TranslationService/v1/documents/" + param + "/status";
        // The id travels only in the URL path, so the task param is the empty string here rather
        // than the null used by the other lookups.
        return enqueueDoc( 55003, "", listener, url );
    }

    /**
     * A non-empty param is appended unchanged after '?', so it must arrive already formatted, e.g.
     * "page=1&size=20" gives ...storeOrders?page=1&size=20. Null or "" leaves a bare trailing '?'.
     */
    private long listStoreOrders( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/StoreOrderService/v1/storeOrders?" + params;
        return enqueueDoc( 44001, null, listener, url );
    }

    /**
     * Same pattern as the list call but as a path segment: "42" gives .../storeOrders/42, and an
     * empty param gives the collection URL with a trailing slash.
     */
    private long getStoreOrder( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/StoreOrderService/v1/storeOrders/" + params;
        return enqueueDoc( 44002, null, listener, url );

    }

    /**
     * param goes through unchanged as the file task's payload; the URL is fixed.
     */
    private long createStoreOrder( String param, TaskListener listener )
    {
        String url = "https://www.service.example/StoreOrderService/v1/storeOrders";
        return enqueueFile( 44003, param, listener, url );
    }

    /**
     * Expects "orderId-token". The id goes into the path and the token becomes the task param;
     * split cuts at every dash, so only the first two pieces are used.
     */
    private long payStoreOrder( String param, TaskListener listener )
    {
        String orderId = param.split( "-" )[0];
        String extraToken = param.split( "-" )[1];
        String url = "https://www.service.example/StoreOrderService/v1/storeOrders/" + orderId + "/pay";
        return enqueueFile( 44004, extraToken, listener, url );
    }

    private long getProduct( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/StoreOrderService/v1/products/" + params;
        return enqueueDoc( 44005, null, listener, url );
    }

    /**
     * param does not change the request; the product list URL is fixed.
     */
    private long requestProducts( String param, TaskListener listener )
    {
        if ( TextUtils.isEmpty( param ) )
        {
        }
        String url = "https://www.service.example/StoreOrderService/v1/products";
        return enqueueDoc( 44006, null, listener, url );
    }

    /**
     * Used by the default case and by requestVersion. No URL is built here; only the type and
     * param are passed on.
     */
    private long enqueueQuery( int taskType, String param, TaskListener listener )
    {
        return DownloadManager.getInstance().enqueueQueryTask( taskType, param, listener );
    }

    /**
     * Takes a DataListener rather than a TaskListener. Its only caller, requestXftj, passes a null
     * param because its data rides in the URL.
     */
    private long enqueueRecognize( int taskType, String param, DataListener listener, String url )
    {
        return DownloadManager.getInstance().enqueueRecognizeTask( taskType, param, listener, url );
    }

    private long enqueueDoc( int taskType, String param, TaskListener listener, String url )
    {
        return DownloadManager.getInstance().enqueueDocTask( taskType, param, listener, url );
    }

    /**
     * The manager's parameter order here is type, url, param, listener, unlike enqueueDocTask's
     * type, param, listener, url. Swapping the two strings would send the body as the URL.
     */
    private long enqueueFile( int taskType, String param, TaskListener listener, String url )
    {
        return DownloadManager.getInstance().enqueueFileTask( taskType, url, param, listener );
    }

    private long startDownload( int taskType, String taskId, TaskListener listener )
    {
        return DownloadManager.getInstance().startDownload( taskType, taskId, listener );
    }

    /**
     * Reached only through type 55002.
     */
    private long startDocumentDownload( int taskType, String taskId, TaskListener listener )
    {
        return DownloadManager.getInstance().startDocumentDownload( taskType, taskId, listener );
    }

    /**
     * Sends the app's version name with the text ".ossptest" removed, e.g. "2.1.0.ossptest"
     * becomes "2.1.0", plus platform 1, as a JSON string through the query path.
     */
    private long requestVersion( TaskListener listener )
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put( "version",
                    VersionUtils.getVersionName( ElsaviaTjApplication.getContext() ).replace( ".ossptest", "" ) );
            param.put( "platform", 1 );
        }
        catch( Exception e )
        {
            // A failure while building is only logged. The request still goes out with whichever
            // fields were already set, down to an empty "{}".
            Logger.error( "", "buildParam", e );
        }

        return enqueueQuery( 9001, param.toString(), listener );
    }

    /**
     * Reachable directly as well as through request type 1007; content becomes the token query
     * value.
     */
    public long requestXftjCommand( String content, TaskListener listener )
    {
        return requestXftj( 1007, content, listener );
    }

    /**
     * The session id is read from AccountManager at call time and concatenated with the token
     * without encoding. listener is cast to DataListener, so callers of type 1007 must pass one.
     */
    private long requestXftj( int taskType, String token, TaskListener listener )
    {
        String url = "https://www.service.example/XFTJService/do?c=" + taskType + "&v=1.0&sid=" + AccountManager
                .getInstance().getSessionId() + "&token=" + token;
        return enqueueRecognize( taskType, null, (DataListener) listener, url );
    }

    /**
     * The invoice, title, recipient and invoice-order listings all follow listStoreOrders'
     * query-string pattern.
     */
    private long listInvoices( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/InvoiceService/v1/invoices?" + params;
        return enqueueDoc( 990000, null, listener, url );
    }

    /**
     * Path-segment lookup, same as getStoreOrder.
     */
    private long getInvoice( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/InvoiceService/v1/invoices/" + params;
        return enqueueDoc( 990005, null, listener, url );
    }

    private long listTitles( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/InvoiceService/v1/titles?" + params;
        return enqueueDoc( 990001, null, listener, url );
    }

    private long listRecipients( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/InvoiceService/v1/recipients?" + params;
        return enqueueDoc( 990003, null, listener, url );
    }

    /**
     * The body passes through as the file task's param to a fixed URL.
     */
    private long createInvoiceOrder( String param, TaskListener listener )
    {
        String url = "https://www.service.example/InvoiceService/v1/invoiceOrders";
        return enqueueFile( 990002, param, listener, url );

    }

    /**
     * quickTranslate and listProperties both send param as a file-task payload to fixed URLs.
     */
    private long quickTranslate( String param, TaskListener listener )
    {
        String url = "https://www.service.example/TranslationService/v1/quickTranslate";
        return enqueueFile( 990007, param, listener, url );
    }

    private long listProperties( String param, TaskListener listener )
    {
        String url = "https://www.service.example/ExtensionService/v1/properties";
        return enqueueFile( 990008, param, listener, url );
    }

    private long downloadDocument( String taskId, TaskListener listener )
    {
        return startDocumentDownload( 55002, taskId, listener );
    }

    private long listInvoiceOrders( String param, TaskListener listener )
    {
        String params = "";
        if ( !TextUtils.isEmpty( param ) ) { params = param; }
        String url = "https://www.service.example/InvoiceService/v1/invoiceOrders?" + params;
        return enqueueDoc( 990004, null, listener, url );
    }

    /**
     * Unlike the other calls, this uses the manager's sync task, passing the URL before param. The
     * URL ends in '?', yet nothing is appended to it here.
     */
    private long syncTranslate( String param, TaskListener listener )
    {
        String url = "https://www.service.example/TranslationService/v1/translate?";
        return DownloadManager.getInstance()
                .enqueueSyncTask( 990006, url, param, listener );
    }

}
