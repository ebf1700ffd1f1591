/*
 * Gives the id UrlRouter compares with a url's extra_info target.
 */
package app.router.scope;

public
interface Receiver<EventReceiverIDType, EventIDType, EventParameterType, Event>
{
	EventReceiverIDType
	getReceiverId();
	
}
