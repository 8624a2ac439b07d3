/*
 * Holds one eagerly created instance that owns the SDK's ten managers. init must run before any
 * getter is used. It prepares UserDbHelper, builds one HttpClient from the app's server_url string
 * resource, primes the client with the stored token and gives that client to every manager. Until
 * init runs, each manager getter returns null, and calling init again replaces all managers with
 * new ones bound to a fresh client.
 */
package com.bratalix.sdk.facade;

import android.content.Context;

import com.bratalix.sdk.db.helper.UserDbHelper;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.manager.ArticleManager;
import com.bratalix.sdk.manager.AttendanceManager;
import com.bratalix.sdk.manager.ContactManager;
import com.bratalix.sdk.manager.FeedManager;
import com.bratalix.sdk.manager.GardenManager;
import com.bratalix.sdk.manager.LoginManager;
import com.bratalix.sdk.manager.QuoraManager;
import com.bratalix.sdk.manager.ResourceManager;
import com.bratalix.sdk.manager.SubscriptionManager;
import com.bratalix.sdk.manager.UserManager;

/** The SDK's entry: one instance, set up by the Application, hands out the managers. */
public class CoreService {

    /**
     * Created at class load, so getInstance needs no locking, but the managers inside stay null
     * until init.
     */
    private static final CoreService INSTANCE = new CoreService();

    private LoginManager loginManager;
    private UserManager userManager;
    private GardenManager gardenManager;
    private AttendanceManager attendanceManager;
    private ContactManager contactManager;
    private SubscriptionManager subscriptionManager;
    private FeedManager feedManager;
    private ResourceManager resourceManager;
    private QuoraManager quoraManager;
    private ArticleManager articleManager;

    public static CoreService getInstance() {
        return INSTANCE;
    }

    /** Opens the local store and points the managers at the server_url setting. */
    public void init(Context context) {
        // This runs before getUserToken is called two lines later, which reads the token through
        // UserDbHelper.getInstance().
        UserDbHelper.init(context);
        // The resource is looked up by name at run time. getIdentifier returns 0 when no string
        // named server_url exists, and getString(0) then throws Resources.NotFoundException.
        int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
        HttpClient client = new HttpClient(context.getString(id));
        // The token is read once, here. A token stored later reaches the client only through
        // another setToken call, and this class makes none.
        client.setToken(getUserToken());
        // Every manager shares this one client, so they share its token and its single background
        // thread.
        loginManager = new LoginManager(client);
        userManager = new UserManager(client);
        gardenManager = new GardenManager(client);
        attendanceManager = new AttendanceManager(client);
        contactManager = new ContactManager(client);
        subscriptionManager = new SubscriptionManager(client);
        feedManager = new FeedManager(client);
        resourceManager = new ResourceManager(client);
        quoraManager = new QuoraManager(client);
        articleManager = new ArticleManager(client);
    }

    public String getUserToken() {
        return UserDbHelper.getInstance().getToken();
    }

    public LoginManager getLoginManager() {
        return loginManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public GardenManager getGardenManager() {
        return gardenManager;
    }

    public AttendanceManager getAttendanceManager() {
        return attendanceManager;
    }

    public ContactManager getContactManager() {
        return contactManager;
    }

    public SubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }

    public FeedManager getFeedManager() {
        return feedManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public QuoraManager getQuoraManager() {
        return quoraManager;
    }

    public ArticleManager getArticleManager() {
        return articleManager;
    }
}
