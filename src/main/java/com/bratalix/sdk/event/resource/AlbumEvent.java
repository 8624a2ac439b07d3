/*
 * Carries one page of Album entries from a provider, for either the latest request or a history
 * request. It holds a hasMore flag and an Event naming which request answered and whether it
 * succeeded.
 */
package com.bratalix.sdk.event.resource;

import com.bratalix.rpc.proto.Album;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

public class AlbumEvent extends BaseEvent {

    private final Event event;
    private final boolean hasMore;
    private final List<Album> albums;

    /**
     * Takes hasMore before the list, which is the reverse of the paged attendance and quora
     * events.
     */
    public AlbumEvent(Event event, boolean hasMore, List<Album> albums, String message) {
        super(message);
        this.event = event;
        this.hasMore = hasMore;
        this.albums = albums;
    }

    public Event getEvent() {
        return event;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public enum Event {
        GET_LATEST_ALBUM_BY_PROVIDER_SUCCESS,
        GET_LATEST_ALBUM_BY_PROVIDER_FAILED,
        GET_HISTORY_ALBUM_BY_PROVIDER_SUCCESS,
        GET_HISTORY_ALBUM_BY_PROVIDER_FAILED
    }
}
