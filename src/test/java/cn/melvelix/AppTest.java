/*
 * Robolectric tests of what the user sees: the stored user on the start screen, side-menu entries
 * that load URLs from LoadUrl rows, the message centre's group list, opening a chat, and group
 * portraits. A local HttpServer, set as the HTTP proxy, answers every plain-http request. The
 * portrait API path records the posted form and returns reply, and every other path returns the
 * avatar PNG. Work that other threads post reaches the views only when the main looper idles, so
 * idleUntil polls and idles.
 */
package cn.melvelix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import cn.melvelix.activity.*;
import cn.melvelix.model.*;
import cn.melvelix.tool.XUtils_Db;

import com.sun.net.httpserver.HttpServer;
import com.tencent.*;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.Arrays;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private HttpServer server;
	/**
	 * Form bodies posted to the portrait API, in arrival order. The server thread adds them and
	 * the test thread polls them.
	 */
	private final LinkedBlockingQueue<String> posted = new LinkedBlockingQueue<String>();
	/**
	 * Volatile because the server thread reads it. It must be set before an activity triggers a
	 * portrait post.
	 */
	private volatile String reply;

	@Before
	public void startServer() throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// root.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/img_touxiang2x.png"));
		// Port 0 takes a free port, and the port actually bound is read back for the proxy
		// setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = png;
			// Only this path is the API. Other paths, such as the portrait URL inside reply, get
			// the PNG.
			if (exchange.getRequestURI().getPath().equals("/Api/Communication/Getportrait")) {
				posted.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				body = reply.getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// With these properties HttpURLConnection sends http requests for other hosts to the local
		// server, so api.sales.example never has to resolve.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		// Only the host is cleared, because without a host the port property has no effect.
		System.clearProperty("http.proxyHost");
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, for work that other threads post to it. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about five seconds, and then the final assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Runs callbacks that worker threads posted, such as those from NetworkUtils and image
			// loading.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static String click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Reads the last URL the WebView was asked to load, after the click has been handled.
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void startShowsStoredUserAgainOnResume() throws Exception {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0);
		// The avatar path does not exist, so the image load fails and the view must fall back to
		// img_touxiang2x, as checked below.
		sp.edit().putString("username", "张三").putString("avatar", "/no/such.png").commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TextView name = controller.get().findViewById(R.id.tv_userName);
		assertEquals("张三", name.getText().toString());
		sp.edit().putString("username", "李四").commit();
		// Pausing and then resuming must read the preferences again without recreating the
		// activity.
		controller.pause().resume();
		assertEquals("李四", name.getText().toString());
		ImageView avatar = controller.get().findViewById(R.id.iv_avatar);
		idleUntil(() -> avatar.getDrawable() != null);
		assertEquals(R.drawable.img_touxiang2x, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pageEntriesLoadFirstMatchingUrlAndPackUpSide() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Called first so that the LoadUrl table exists before the rows are inserted with plain
		// SQL.
		XUtils_Db.getDb(app).findAll(LoadUrl.class);
		// Two rows have type 2, and the first one inserted, u2, must win. Types 4, 5, 7 and 8
		// belong to the next four entries, in click order.
		for (Object[] row : new Object[][] {{2, "u2"}, {2, "second"}, {4, "u4"}, {5, "u5"}, {7, "u7"}, {8, "u8"}}) {
			app.openOrCreateDatabase("melvelix.db", 0, null)
					.execSQL("INSERT INTO LoadUrl (salesmantype, salesmanurl) VALUES (?, ?)", row);
		}
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View side = activity.findViewById(R.id.side);
		assertEquals(View.VISIBLE, side.getVisibility());
		assertEquals("u2", click(activity, R.id.ll_bfjl));
		// Choosing an entry also hides the side menu.
		assertEquals(View.GONE, side.getVisibility());
		activity.findViewById(R.id.btn_menu).performClick();
		assertEquals(View.VISIBLE, side.getVisibility());
		assertEquals("u4" + "u5" + "u7" + "u8", click(activity, R.id.ll_bbCenter) + click(activity, R.id.ll_dsp)
				+ click(activity, R.id.ll_phb) + click(activity, R.id.ll_sign));
	}

	@Test
	public void entryWithoutRowLoadsEmptyUrl() {
		// When no LoadUrl row matches, the entry loads the empty string.
		assertEquals("", click(Robolectric.setupActivity(MainActivity.class), R.id.ll_sign));
	}

	@Test
	public void menuOpensMessageCentreAndSettings() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.ll_msgCenter).performClick();
		assertEquals(Activity_MsgCenter.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.ll_set).performClick();
		assertEquals(Activity_Set.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the message centre with groups of these types on the IM stand-in, named g0, g1, ... */
	static ListView msgCenterWith(ActivityController<Activity_MsgCenter> controller, String... types)
			throws Exception {
		TIMGroupBaseInfo[] groups = new TIMGroupBaseInfo[types.length];
		for (int i = 0; i < types.length; i++) {
			groups[i] = new TIMGroupBaseInfo("id " + i, types[i], "g" + i);
		}
		// No types gives null, so getGroupList answers onError as it does when nobody is signed
		// in.
		TIMGroupManager.getInstance().setGroupList(types.length == 0 ? null : Arrays.asList(groups));
		controller.setup();
		ListView list = controller.get().findViewById(R.id.lv_qunzu);
		// Waits for a first row, so a run in which no group is shown fails here.
		idleUntil(() -> list.getChildCount() > 0);
		return list;
	}

	static String names(ListView list) {
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names += ((GroupInfo) list.getAdapter().getItem(i)).getName();
		}
		return names;
	}

	@Test
	public void messageCentreShowsPublicGroupsAndFetchesOnResume() throws Exception {
		ActivityController<Activity_MsgCenter> controller = Robolectric.buildActivity(Activity_MsgCenter.class);
		ListView list = msgCenterWith(controller, "Public", "Private", "public", "Public");
		// Only the exact type "Public" is kept, so g0 and g3 stay while "Private" and lower-case
		// "public" drop out.
		assertEquals("g0g3", names(list));
		TIMGroupManager.getInstance().setGroupList(Arrays.asList(new TIMGroupBaseInfo("id", "Public", "new")));
		// Each resume fetches the groups again and replaces the list. An onError answer, given
		// below by null, keeps the last list.
		controller.pause().resume();
		assertEquals("new", names(list));
		TIMGroupManager.getInstance().setGroupList(null);
		controller.pause().resume();
		assertEquals("new", names(list));
	}

	@Test
	public void tappingGroupOpensItsChat() throws Exception {
		ActivityController<Activity_MsgCenter> controller = Robolectric.buildActivity(Activity_MsgCenter.class);
		// The click goes to the row's name view, which must be the one that opens the chat.
		msgCenterWith(controller, "Public").getChildAt(0).findViewById(R.id.wodequnzu_quzunname).performClick();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Activity_Chat.CHATTYPE_GROUP, intent.getIntExtra("chatType", -1));
		assertEquals("id 0", intent.getStringExtra("groupID"));
		// The chat is built from the very intent that was started, so its groupName extra becomes
		// the title.
		assertEquals("g0", Robolectric.buildActivity(Activity_Chat.class, intent).setup().get().getTitle());
	}

	private ImageView portraitFor(String code) throws Exception {
		// The portrait URL points at a host that the proxy sends to the local server, which
		// answers it with the PNG.
		reply = "{\"code\":" + code + ",\"data\":{\"portrait\":\"http://api.sales.example/p.png\"}}";
		ListView list = msgCenterWith(Robolectric.buildActivity(Activity_MsgCenter.class), "Public");
		// The row posts its group ID as the form field code, and "id 0" is encoded as id+0.
		assertEquals("code=id+0", posted.poll(5, TimeUnit.SECONDS));
		return list.getChildAt(0).findViewById(R.id.wodequnzu_img_1);
	}

	@Test
	public void portraitReplyShowsImageInRow() throws Exception {
		ImageView image = portraitFor("0");
		// Code 0 must lead to the portrait being downloaded and shown as a bitmap in the row.
		idleUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void otherPortraitReplyLeavesImage() throws Exception {
		ImageView image = portraitFor("1");
		Drawable before = image.getDrawable();
		// A non-zero code must leave the drawable untouched. Half a second and then an idle give
		// any stray load time to land.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, image.getDrawable());
	}
}
