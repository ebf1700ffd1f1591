/*
 * Holds one registered rule in parsed form: its raw pattern, its per-segment elements and the
 * scope events from it are dispatched to. UrlRouter.addRule creates these in order, and
 * UrlArgsMapper reads elements and dispatchingScope to match a url and choose its scope. Instances
 * compare and hash by value over all three fields.
 */
package app.router.dispatch;

import app.router.scope.RoutingScope;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final
class UrlEventMeta
{
	/**
	 * @property urlPattern the pattern of the rule this meta was made from
	 */
	public final String urlPattern;
	
	/**
	 * @property elements {@link urlPattern} split into {@link UrlElement}s
	 */
	public final List<UrlElement> elements;
	
	/**
	 * @see RoutingScope
	 */
	public final RoutingScope dispatchingScope;
	
	public
	UrlEventMeta(String urlPattern, List<UrlElement> elements, RoutingScope dispatchingScope)
	{
		super();
		
		Intrinsics.checkNotNullParameter(urlPattern, "urlPattern");
		Intrinsics.checkNotNullParameter(elements, "elements");
		Intrinsics.checkNotNullParameter(dispatchingScope, "dispatchingScope");
		
		this.urlPattern = urlPattern;
		this.elements = elements;
		this.dispatchingScope = dispatchingScope;
	}
	
	@Override
	public boolean
	equals(Object o)
	{
		if(this == o)
			return(true);
		if((o instanceof UrlEventMeta) == false)
			return(false);
		
		final UrlEventMeta b = (UrlEventMeta) o;
		if(Intrinsics.areEqual(this.urlPattern, b.urlPattern) == false)
			return(false);
		// Lists compare element by element, so this relies on UrlElement's value equality.
		if(Intrinsics.areEqual(this.elements, b.elements) == false)
			return(false);
		if(Intrinsics.areEqual(this.dispatchingScope, b.dispatchingScope) == false)
			return(false);
		
		return(true);
	}
	
	@Override
	public int
	hashCode()
	{
		int result = this.urlPattern.hashCode();
		result = result * 31 + this.elements.hashCode();
		result = result * 31 + this.dispatchingScope.hashCode();
		
		return(result);
	}
	
	@Override
	public String
	toString()
	{
		// The label printed is "URLEventMeta", not the class name.
		return("URLEventMeta(urlPattern=" + urlPattern + ", elements=" + elements + ", dispatchingScope=" + dispatchingScope + ')');
	}
}
