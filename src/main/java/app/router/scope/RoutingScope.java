/*
 * Three kinds of dispatch scope are defined here: ReceiverScope for one receiver, plus GlobalScope
 * and BroadcastScope, each with a single shared instance. UrlRouter builds a ReceiverScope when a
 * url's target names a bound receiver and uses BroadcastScope.instance for "broadcast".
 */
package app.router.scope;

import kotlin.jvm.internal.Intrinsics;

public abstract class RoutingScope
{
	static
	public final class ReceiverScope<EventReceiverIDType, EventIDType, EventParameterType, Event, ReceiverType extends Receiver<EventReceiverIDType, EventIDType, EventParameterType, Event>>
		extends RoutingScope
	{
		public final ReceiverType receiver;
		
		public
		ReceiverScope(final ReceiverType receiver)
		{
			super();
			
			Intrinsics.checkNotNullParameter(receiver, "receiver");
			
			this.receiver = receiver;
		}
		
		@Override
		public boolean
		equals(Object o)
		{
			if(this == o)
				return(true);
			if((o instanceof ReceiverScope) == false)
				return(false);
			
			final ReceiverScope<?, ?, ?, ?, ?> c = (ReceiverScope<?, ?, ?, ?, ?>) o;
			// Equality rests only on the receiver, so two scopes for equal receivers compare
			// equal, which also makes RoutableEvents holding them equal.
			if(Intrinsics.areEqual(receiver, c.receiver) == false)
				return(false);
			
			return(true);
		}
		
		@Override
		public int
		hashCode()
		{
			return(receiver.hashCode());
		}
	
		@Override
		public String
		toString()
		{
			return("TargetReceiver(receiver=" + receiver + ')');
		}
	}
	
	static
	public final class GlobalScope
		extends RoutingScope
	{
		public static final GlobalScope instance;
		
		static
		{
			// GlobalScope and BroadcastScope keep Object's identity equality, so code should use
			// instance rather than new objects.
			instance = new GlobalScope();
		}
	}
	
	static
	public final class BroadcastScope
		extends RoutingScope
	{
		public static final BroadcastScope instance;
		
		static
		{
			instance = new BroadcastScope();
		}
	}
}
