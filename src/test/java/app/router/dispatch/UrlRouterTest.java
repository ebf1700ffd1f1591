/*
 * Tests UrlRouter's scopes and its next-URL handling with stub senders and receivers. Page is a
 * sender whose feedback appends a reply line to the shared log. Rx is a receiver that logs each
 * event and either answers at once, mapping its name to whether it handles, or keeps the callback
 * so the test can answer later. Each test adds rules for its own event names, binds receivers to
 * pages, routes an app-scheme URL and compares the log. Bindings are undone after each test
 * because the router is shared.
 */
package app.router.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.router.scope.RoutingScope;
import app.url.event.ReceiverResult;
import app.url.event.URLEvent;
import app.url.event.URLEventReceiver;
import app.url.event.URLEventRule;
import app.url.event.URLEventSender;
import io.weltavik.android.app.sytadex.AppHarness;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Scope and next rules of UrlRouter, with small receivers bound to small senders (pages). */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {
    /** Everything that happened, in order: "<receiver> got <event>" and "<page> reply <name> <result>". */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Receiver and page pairs bound in this test, kept so that unbind can detach them from the
     * shared router after the test.
     */
    private final List<Object[]> bindings = new ArrayList<>();

    private final class Page implements URLEventSender {
        /**
         * The nanoTime suffix gives two pages with the same name different ids.
         */
        final String id = "page-" + System.nanoTime();
        final String name;

        Page(String name) {
            this.name = name;
        }

        @Override
        public Function2<String, Map<String, ?>, Unit> getFeedback() {
            return (event, result) -> {
                // Copying the result into a TreeMap prints its keys in sorted order, so log lines
                // can be compared as exact strings.
                log.add(name + " reply " + event + " " + new TreeMap<>(result));
                return Unit.INSTANCE;
            };
        }

        @Override
        public Object getSenderId() {
            return id;
        }
    }

    private final class Rx implements URLEventReceiver {
        final String id;
        final boolean handles;
        final boolean holdsReply;
        Function1<? super Map<String, ?>, Unit> held;

        Rx(String id, boolean handles, boolean holdsReply) {
            // The name gets a nanoTime suffix, and log lines cut it off at the first dash, so
            // names passed here must not contain a dash.
            this.id = id + "-" + System.nanoTime();
            this.handles = handles;
            this.holdsReply = holdsReply;
        }

        @Override
        public Object getReceiverId() {
            return id;
        }

        @Override
        public ReceiverResult process(URLEvent event, Function1<? super Map<String, ?>, Unit> callback) {
            log.add(id.substring(0, id.indexOf('-')) + " got " + event.name);
            // A holding receiver keeps the callback for the test to invoke later and still reports
            // whether it handles.
            if (holdsReply) {
                held = callback;
                return new ReceiverResult(handles, true);
            }
            // Replies with one entry, its name mapped to whether it handles; as the logged replies
            // show, the page gets these entries merged with the event's own fields, e.g.
            // {early=true, first=false, hash=g1}.
            callback.invoke(Collections.singletonMap(id.substring(0, id.indexOf('-')), handles));
            return new ReceiverResult(handles, true);
        }

        @Override
        public boolean canHandle(URLEvent event) {
            // canHandle runs process with a callback that does nothing, so calling it also adds a
            // got line to the log.
            return process(event, result -> Unit.INSTANCE).handled;
        }
    }

    private Rx bind(String name, boolean handles, boolean holdsReply, Page page) {
        Rx rx = new Rx(name, handles, holdsReply);
        UrlRouter.instance.bindEventReceiver(rx, page);
        bindings.add(new Object[]{rx, page});
        return rx;
    }

    @After
    public void unbind() {
        for (Object[] b : bindings) {
            UrlRouter.instance.unbindEventReceiver((URLEventReceiver) b[0], (URLEventSender) b[1]);
        }
    }

    /**
     * Builds <scheme><event>/<encoded JSON>, appends each extra segment URL-encoded, and routes
     * the URL from the page. It then settles the background handlers so that replies and next URLs
     * have arrived before the log is read.
     */
    private static boolean route(Page page, String event, String json, String... scopeSegment) throws Exception {
        String url = AppHarness.SCHEME + event + "/" + Uri.encode(new JSONObject(json).toString());
        for (String s : scopeSegment) {
            url += "/" + Uri.encode(s);
        }
        boolean handled = UrlRouter.instance.route(url, page, null);
        AppHarness.settle();
        return handled;
    }

    /**
     * Adds a rule for the pattern with the given scope; the rule stays in the shared router after
     * the test.
     */
    private static void rule(String pattern, RoutingScope scope) {
        UrlRouter.instance.addRule(new URLEventRule(pattern, scope));
    }

    @Test
    public void globalScopeStopsAtTheFirstReceiverOfThePageThatHandles() throws Exception {
        rule("rt-global/:json", RoutingScope.GlobalScope.instance);
        Page page = new Page("p1");
        Page other = new Page("p2");
        bind("late", true, false, page);
        bind("early", true, false, page);
        bind("first", false, false, page); // bound last, asked first
        bind("elsewhere", true, false, other);

        // Trace: first declines and early handles, so late and the receiver on the other page are
        // never asked, and the single reply merges both answers with the event's hash.
        assertTrue(route(page, "rt-global", "{\"hash\":\"g1\"}"));
        assertEquals(List.of("first got rt-global", "early got rt-global",
                "p1 reply rt-global {early=true, first=false, hash=g1}"), log);

        // When no receiver of the page handles it, the event is declined.
        log.clear();
        Page lonely = new Page("p3");
        bind("no", false, false, lonely);
        assertFalse(route(lonely, "rt-global", "{}"));
        // Only the sending page's receivers are asked, so the handling receivers bound to p1 and
        // p2 do not take it.
        assertEquals(List.of("no got rt-global"), log);
    }

    @Test
    public void extraInfoTargetSendsToThatReceiverOnlyOrBroadcasts() throws Exception {
        rule("rt-target/:json", RoutingScope.GlobalScope.instance);
        Page page = new Page("p1");
        Page other = new Page("p2");
        bind("mine", true, false, page);
        Rx target = bind("target", true, false, other);
        bind("quiet", false, false, other);

        // The receiver named by extra_info.target gets it, even when bound to another page; the
        // reply goes to the page that sent it.
        String targetSegment = "{\"extra_info\":{\"target\":\"" + target.id + "\"}}";
        assertTrue(route(page, "rt-target", "{\"hash\":\"t1\"}", targetSegment));
        assertEquals(List.of("target got rt-target", "p1 reply rt-target {hash=t1, target=true}"), log);

        // "broadcast" reaches every bound receiver of every page, handled or not.
        log.clear();
        assertTrue(route(page, "rt-target", "{\"hash\":\"t2\"}", "{\"extra_info\":{\"target\":\"broadcast\"}}"));
        // All of them answer through one shared callback, so the page gets a single reply.
        assertTrue(log.containsAll(List.of("mine got rt-target", "target got rt-target", "quiet got rt-target")));
        // Three got lines plus one reply line.
        assertEquals(4, log.size());
        // The receivers may log in any order, so they are checked with containsAll; only the
        // reply's start and hash are checked because the merged answers vary.
        assertTrue(log.get(3), log.get(3).startsWith("p1 reply rt-target {") && log.get(3).contains("hash=t2"));

        // A rule can broadcast too.
        rule("rt-all/:json", RoutingScope.BroadcastScope.instance);
        log.clear();
        assertTrue(route(page, "rt-all", "{}"));
        assertTrue(log.containsAll(List.of("mine got rt-all", "target got rt-all", "quiet got rt-all")));
        // A target that names no bound receiver stays part of the URL, which then matches no rule.
        log.clear();
        // The unknown target leaves the extra segment in the path, so rt-target/:json no longer
        // matches and nothing is dispatched.
        assertFalse(route(page, "rt-target", "{}", "{\"extra_info\":{\"target\":\"nobody\"}}"));
        assertTrue(log.isEmpty());
    }

    @Test
    public void nextUrlIsRoutedAfterTheEventAndWaitsForTheReplyWhenAsked() throws Exception {
        rule("rt-first/:json", RoutingScope.GlobalScope.instance);
        rule("rt-next/:json", RoutingScope.GlobalScope.instance);
        Page page = new Page("p1");
        // This receiver holds its callback, so the page gets a reply only when the test invokes
        // it.
        Rx rx = bind("rx", true, true, page);
        // The next URL goes into the event JSON under next.url, and its own JSON is the empty
        // object.
        String next = AppHarness.SCHEME + "rt-next/{}";

        // Without waitUntilDone the next URL goes at once, before the held reply.
        assertTrue(route(page, "rt-first", "{\"hash\":\"next-1\",\"next\":{\"url\":\"" + next + "\"}}"));
        // No reply line appears because the callback is held, yet the next event already reached
        // the same receiver.
        assertEquals(List.of("rx got rt-first", "rx got rt-next"), log);
        // Cleared so that the invoke below can only use the callback kept by the second route.
        rx.held = null;

        // With waitUntilDone it waits for the reply and follows it.
        log.clear();
        assertTrue(route(page, "rt-first", "{\"hash\":\"next-2\",\"next\":{\"url\":\"" + next + "\",\"waitUntilDone\":true}}"));
        assertEquals(List.of("rx got rt-first"), log);
        // Invoking the held callback sends the reply, with done merged into the hash, and only
        // after that is rt-next routed.
        rx.held.invoke(Collections.singletonMap("done", 1));
        AppHarness.settle();
        assertEquals(List.of("rx got rt-first", "p1 reply rt-first {done=1, hash=next-2}", "rx got rt-next"), log);
    }
}
