/*
 * Tests one rule against a url already split into segments, and yields the parameter values with
 * the rule's scope or null on any mismatch. UrlRouter builds one mapper per url and calls invoke
 * on each UrlEventMeta in rule order, keeping the first non-null result. Literal elements must
 * equal the raw segment exactly, while parameter segments are URL-decoded first.
 */
package app.router.dispatch;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.router.scope.RoutingScope;
import webapp.base.sdk.app.AppUtils;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches the url segments against a rule and collects the parameter values, or gives {@code null} when they don't match.
 */
public final
class UrlArgsMapper
	extends Lambda<Pair<Map<String, Object>, RoutingScope>>
	implements Function1<UrlEventMeta, Pair<Map<String, Object>, RoutingScope>>
{
	public final List<String>
	segments;
	
	public
	UrlArgsMapper(final List<String> segments)
	{
		super(1);
		
		this.segments = segments;
	}
	
	@Override
	public Pair<Map<String, Object>, RoutingScope>
	invoke(UrlEventMeta meta)
	{
		Intrinsics.checkNotNullParameter(meta, "meta");
		
		final List<UrlElement> elements = meta.elements;
		final List<String> segments = this.segments;
		
		// Counts must agree exactly, so rule "user/:id" matches "user/42" but not "user/42/x".
		if(elements.size() != segments.size())
			return(null);
		
		final Map<String, Object> args = new LinkedHashMap<String, Object>();
		
		for(int i = 0; i < segments.size(); i++)
		{
			final UrlElement element = elements.get(i);
			
			if(element.isParameter)
			{
				final String decoded = AppUtils.urlDecode(segments.get(i));
				
				// A parameter named like RouterConfig.format must decode to a JSON object, else
				// the whole rule fails; "open/:json" with a segment decoding to {"a":1} stores a
				// JSONObject under "json".
				if(Intrinsics.areEqual(element.value, RouterConfig.format))
				{
					JSONObject json = null;
					try
					{
						json = new JSONObject(decoded);
					}
					catch(JSONException e)
					{
						// not a JSON value, the rule does not match
					}
					
					if(json == null)
						return(null);
					
					args.put(element.value, json);
				}
				else
					args.put(element.value, decoded);
			}
			else if(Intrinsics.areEqual(element.value, segments.get(i)) == false)
				return(null);
		}
		
		// Args keep the pattern's parameter order, e.g. {id="42"} for the example above.
		return(new Pair<Map<String, Object>, RoutingScope>(args, meta.dispatchingScope));
	}
}
