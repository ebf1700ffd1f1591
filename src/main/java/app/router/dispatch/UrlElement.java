/*
 * One piece of a rule pattern, either literal text or a parameter, with value equality.
 */
package app.router.dispatch;

import kotlin.jvm.internal.Intrinsics;

public final
class UrlElement
{
	/**
	 * For a parameter this is the name without its leading ':', which becomes the key in the args
	 * map UrlArgsMapper builds.
	 */
	public final String value;
	
	public final boolean isParameter;
	
	public
	UrlElement(String value, boolean isParameter)
	{
		super();
		
		Intrinsics.checkNotNullParameter(value, "value");
		
		this.value = value;
		this.isParameter = isParameter;
	}
	
	@Override
	public boolean
	equals(Object o)
	{
		if(this == o)
			return(true);
		if((o instanceof UrlElement) == false)
			return(false);
		
		final UrlElement b = (UrlElement) o;
		if(Intrinsics.areEqual(this.value, b.value) == false)
			return(false);
		if(this.isParameter != b.isParameter)
			return(false);
		
		return(true);
	}
	
	@Override
	public int
	hashCode()
	{
		int result = this.value.hashCode();
		result = result * 31 + (this.isParameter ? 1 : 0);
		
		return(result);
	}
	
	@Override
	public String
	toString()
	{
		return("UrlElement(value=" + value + ", isParameter=" + isParameter + ')');
	}
}
