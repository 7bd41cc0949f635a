/*
 * Declares an ad-handler type that adds nothing beyond AdEventSource.
 */
package adhandler;

import adevents.AdEventSource;

public interface ScarAdHandler
    extends AdEventSource
{
}
