/*
 * Keeps process-wide static state: a rule list, a receiver registry keyed by sender id and a
 * 100-entry cache of composed events. addRule parses patterns into routeMetas; bindEventReceiver
 * and unbindEventReceiver edit per-sender receiver lists; route strips the prefix, may take a
 * scope from a JSON last segment, then dispatches a cached event or composes one from the first
 * matching rule. Once a url is cached, route no longer consults the rules for it, so rules added
 * later only affect urls not yet cached.
 */
package app.router.dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.url.event.URLEvent;
import app.url.event.URLEventReceiver;
import app.url.event.URLEventRule;
import app.url.event.URLEventSender;
import app.event.callback.URLEventDispatcher;
import app.router.scope.RoutingScope;
import app.router.scope.RoutingScope.BroadcastScope;
import app.router.scope.RoutingScope.ReceiverScope;
import app.log.AppLog;
import webapp.base.sdk.app.AppUtils;

import androidx.collection.LruCache;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns url strings into {@link URLEvent}s by the registered rules and dispatches them.
 */
public final
class UrlRouter
{
	/**
	 * All state is static, so every instance shares the same rules, receivers and cache.
	 */
	public static final UrlRouter instance;
	
	public static final URLEventDispatcher
	registry;
	
	/**
	 * composed events, keyed by the trimmed url
	 */
	public static final LruCache<String, RoutableEvent>
	eventCache;
	
	/**
	 * Order of addition is priority order: route uses the first meta that matches.
	 */
	public static
	final List<UrlEventMeta>
	routeMetas;
	
	static
	{
		instance = new UrlRouter();
		
		registry = new URLEventDispatcher();
		
		// Least recently used entries go once 100 urls are cached; an evicted url is composed
		// again from the rules on its next route.
		eventCache = new LruCache<String, RoutableEvent>(100);
		
		routeMetas = new ArrayList<UrlEventMeta>();
	}
	
	public final void
	addRule(final URLEventRule rule)
	{
		Intrinsics.checkNotNullParameter(rule, "rule");
		
		final List<UrlEventMeta> metas = routeMetas;
		final String urlPattern = rule.urlPattern;
		
		/* 	decompositing url into elements, a leading ':' marks a parameter */
		final List<String> parts = StringsKt.split(urlPattern, new char[] { '/' }, false, 0);
		// Empty parts are kept, so "/a/:b" gives "", "a", ":b" and only urls with the same leading
		// slash match.
		final ArrayList<UrlElement> elements = new ArrayList<UrlElement>(parts.size());
		for(String s : parts)
		{
			boolean isParameter;
			// The length check keeps charAt(0) from throwing on empty parts left by leading,
			// trailing or doubled slashes.
			if(s.length() > 0 && s.charAt(0) == ':')
			{
				s = s.substring(1);
				isParameter = true;
			}
			else
				isParameter = false;
			
			elements.add(new UrlElement(s, isParameter));
		}
		
		final RoutingScope dispatchingScope = rule.dispatchingScope;
		metas.add(new UrlEventMeta(urlPattern, elements, dispatchingScope));
	}
	
	public final void
	bindEventReceiver(final URLEventReceiver receiver, final URLEventSender toSender)
	{
		Intrinsics.checkNotNullParameter(receiver, "receiver");
		Intrinsics.checkNotNullParameter(toSender, "toSender");
		
		final URLEventDispatcher dispatcher = registry;
		
		// Duplicates are found by equals within this sender's list only; the same receiver may
		// still be bound to other senders.
		URLEventReceiver existing = null;
		final List<URLEventReceiver> bound = dispatcher.receivers.get(toSender.getSenderId());
		if(bound != null)
		{
			for(final URLEventReceiver candidate : bound)
			{
				if(Intrinsics.areEqual(candidate, receiver))
				{
					existing = candidate;
					break;
				}
			}
		}
		
		if(existing != null)
		{
			AppLog.log("URLEventDispatcher", Intrinsics.stringPlus("bindEventReceiver(): already bound ", receiver), null, false, 12);
		}
		else
		{
			final List<URLEventReceiver> list = dispatcher.receivers.get(toSender.getSenderId());
			if(list != null)
				list.add(0, receiver);
			else
			{
				final List<URLEventReceiver> receivers = new ArrayList<URLEventReceiver>();
				receivers.add(receiver);
				dispatcher.receivers.put(toSender.getSenderId(), receivers);
			}
		}
	}
	
	public final boolean
	route(final String url, final URLEventSender sender, RoutingScope scope)
	{
		Intrinsics.checkNotNullParameter(url, "url");
		Intrinsics.checkNotNullParameter(sender, "sender");
		
		// remove every occurrence of the configured prefix
		final String prefix = RouterConfig.prefix;
		String trimmed;
		int index = StringsKt.indexOf(url, prefix, 0, false);
		if(index >= 0)
		{
			final int prefixLength = prefix.length();
			// The search always moves forward by at least one character, so the loop cannot find
			// the same index again.
			final int step = prefixLength < 1 ? 1 : prefixLength;
			final int capacity = url.length() - prefixLength;
			if(capacity < 0)
				throw(new OutOfMemoryError());
			
			final StringBuilder builder = new StringBuilder(capacity);
			int start = 0;
			do
			{
				builder.append(url, start, index);
				start = index + prefixLength;
				if(index >= url.length())
					break;
				index = StringsKt.indexOf(url, prefix, index + step, false);
			}
			while(index > 0);
			
			trimmed = builder.append(url, start, url.length()).toString();
		}
		else
			trimmed = url;
		
		// the last path segment may be a JSON object whose `extra_info.target` names a bound receiver or "broadcast"
		final String lastSegment = CollectionsKt.lastOrNull(StringsKt.split(trimmed, new String[] { "/" }, false, 0));
		// Stays null unless the last segment parses as a JSON object with an extra_info object
		// whose target is non-empty and names a bound receiver or equals "broadcast".
		RoutingScope registryScope = null;
		if(lastSegment != null)
		{
			final String decoded = AppUtils.urlDecode(lastSegment);
			try
			{
				final JSONObject extraInfo = new JSONObject(decoded).optJSONObject("extra_info");
				if(extraInfo != null)
				{
					final String receiverId = extraInfo.optString("target", "");
					if(receiverId.length() > 0)
					{
						// Searches every sender's list in map iteration order and takes the first
						// receiver with that id, so a bound receiver named "broadcast" wins over
						// BroadcastScope.
						URLEventReceiver target = null;
						search:
						for(final Map.Entry<?, List<URLEventReceiver>> entry : registry.receivers.entrySet())
						{
							for(final URLEventReceiver candidate : entry.getValue())
							{
								if(Intrinsics.areEqual(candidate.getReceiverId(), receiverId))
								{
									target = candidate;
									break search;
								}
							}
						}
						
						if(target != null)
							registryScope = new ReceiverScope<>(target);
						else if(Intrinsics.areEqual(receiverId, "broadcast"))
							registryScope = BroadcastScope.instance;
					}
				}
			}
			catch(JSONException e)
			{
				// An ordinary non-JSON last segment ends up here; routing goes on with the
				// caller's scope and the url unchanged.
				registryScope = null;
			}
		}
		
		// a segment naming the scope is not part of the route itself
		if(registryScope != null)
		{
			// Example: "home/x/{...}" becomes "home/x", so the scope segment affects neither the
			// cache key nor rule matching.
			final int lastSlash = trimmed.lastIndexOf('/');
			if(lastSlash != -1)
				trimmed = trimmed.substring(0, lastSlash);
		}
		
		// A scope named in the url overrides the scope argument.
		if(registryScope != null)
			scope = registryScope;
		
		AppLog.log
		(
			"URLRouter",
			"route(): url=" + url + ", trimmed=" + trimmed,
			null,
			false,
			12
		);
		
		Boolean dispatched = null;
		final RoutableEvent cached = eventCache.get(trimmed);
		if(cached != null)
		{
			AppLog.log
			(
				"URLRouter",
				"route(): found cached event for url: " + trimmed + ", raw=" + url,
				null,
				false,
				12
			);
			
			// A passed scope wins; otherwise the scope the matching rule gave when the event was
			// composed is used.
			dispatched = registry.dispatch(cached.event, sender, scope == null ? cached.scope : scope);
		}
		
		// When the cache misses, or dispatch of a cached event yields null, the event is composed
		// again below.
		if(dispatched != null)
			return(dispatched);
		
		// not cached yet: compose the event from the first rule matching the url segments
		final List<String> segments = StringsKt.split(trimmed, new char[] { '/' }, false, 0);
		// One mapper serves all rules, since only the url segments vary between tries.
		final UrlArgsMapper mapper = new UrlArgsMapper(segments);
		Pair<Map<String, Object>, RoutingScope> match = null;
		for(final UrlEventMeta meta : routeMetas)
		{
			match = mapper.invoke(meta);
			if(match != null)
				break;
		}
		
		Boolean composedDispatched = null;
		if(match != null)
		{
			// The first segment becomes the event id, e.g. "home" for "home/x".
			final String eventId = CollectionsKt.firstOrNull(segments);
			final RoutableEvent composed = new RoutableEvent
			(
				new URLEvent(trimmed, eventId == null ? trimmed : eventId, match.getFirst()),
				match.getSecond()
			);
			
			AppLog.log
			(
				"URLRouter",
				"route(): composed a new event for url: " + trimmed + ", raw=" + url,
				null,
				false,
				12
			);
			
			// The event is cached before dispatching, so it stays cached whatever dispatch
			// returns.
			eventCache.put(trimmed, composed);
			composedDispatched = registry.dispatch(composed.event, sender, scope == null ? composed.scope : scope);
		}
		
		// Reached when no rule matched or dispatch of the composed event yielded null; both give
		// false.
		if(composedDispatched == null)
		{
			AppLog.log
			(
				"URLRouter",
				"route(): failed compose event for url: " + trimmed + ", raw=" + url,
				null,
				false,
				12
			);
			
			return(false);
		}
		
		return(composedDispatched);
	}
	
	/**
	 * Removes the first receiver equal to the given one from the sender's list and drops the
	 * sender's entry once its list is empty, so the registry keeps no empty lists; an unknown
	 * sender or receiver is only logged.
	 */
	public final void
	unbindEventReceiver(final URLEventReceiver receiver, final URLEventSender fromSender)
	{
		Intrinsics.checkNotNullParameter(receiver, "receiver");
		Intrinsics.checkNotNullParameter(fromSender, "fromSender");
		
		final URLEventDispatcher dispatcher = registry;
		
		final List<URLEventReceiver> bound = dispatcher.receivers.get(fromSender.getSenderId());
		if(bound == null)
		{
			AppLog.log("URLEventDispatcher", Intrinsics.stringPlus("unbindEventReceiver(): does not have ", receiver), null, false, 12);
			return;
		}
		
		int position = -1;
		for(int i = 0; i < bound.size(); i++)
		{
			if(Intrinsics.areEqual(bound.get(i), receiver))
			{
				position = i;
				break;
			}
		}
		
		if(position == -1)
		{
			AppLog.log("URLEventDispatcher", Intrinsics.stringPlus("unbindEventReceiver(): does not have ", receiver), null, false, 12);
		}
		else
		{
			final List<URLEventReceiver> list = dispatcher.receivers.get(fromSender.getSenderId());
			if(list != null)
				list.remove(position);
			
			final List<URLEventReceiver> remaining = dispatcher.receivers.get(fromSender.getSenderId());
			if(remaining != null && remaining.isEmpty())
				dispatcher.receivers.remove(fromSender.getSenderId());
		}
	}
	
	/**
	 * Routes with a {@code null} scope; the given scope is not used.
	 */
	public static boolean
	route$default(final UrlRouter router, final String url, final URLEventSender sender, final RoutingScope scope, final int mask)
	{
		return(router.route(url, sender, null));
	}
}
