/*
 * Pairs a URLEvent with the RoutingScope its rule gave it. UrlRouter caches these by trimmed url
 * and dispatches the stored event with a scope passed to route, or with the stored scope when none
 * is passed. The constructor rejects null fields, and equality is by value over both fields.
 */
package app.router.dispatch;

import app.url.event.URLEvent;
import app.router.scope.RoutingScope;

import kotlin.jvm.internal.Intrinsics;

public final
class RoutableEvent
{
	public final URLEvent event;
	
	/**
	 * @see RoutingScope
	 */
	public final RoutingScope scope;
	
	public
	RoutableEvent(URLEvent event, RoutingScope scope)
	{
		super();
		
		Intrinsics.checkNotNullParameter(event, "event");
		Intrinsics.checkNotNullParameter(scope, "scope");
		
		this.event = event;
		this.scope = scope;
	}
	
	@Override
	public boolean
	equals(Object o)
	{
		if(this == o)
			return(true);
		if((o instanceof RoutableEvent) == false)
			return(false);
		
		final RoutableEvent b = (RoutableEvent) o;
		if(Intrinsics.areEqual(this.event, b.event) == false)
			return(false);
		if(Intrinsics.areEqual(this.scope, b.scope) == false)
			return(false);
		
		return(true);
	}
	
	@Override
	public int
	hashCode()
	{
		// Combines both field hashes with the factor 31, matching equals over the same two fields.
		int result = this.event.hashCode();
		result = result * 31 + this.scope.hashCode();
		
		return(result);
	}
	
	@Override
	public String
	toString()
	{
		return("RoutableEvent(event=" + event + ", scope=" + scope + ')');
	}
}
