/*
 * Pages through a provider's albums by the id of the oldest album already held. Both public calls
 * share getAlbums and differ only in the starting id and event pair.
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.AlbumListRequest;
import com.bratalix.rpc.proto.AlbumListResponse;
import com.bratalix.sdk.event.resource.AlbumEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;

public class ResourceManager extends BaseManager {

    public ResourceManager(HttpClient client) {
        super(client);
    }

    /** The provider's newest albums; answers AlbumEvent GET_LATEST_ALBUM_BY_PROVIDER_*. */
    public void getLatestAlbumByProvider(Long providerId) {
        // providerId is a Long unboxed into the long parameter of getAlbums, so a null id throws
        // NullPointerException before any request; lastId 0 asks for the newest page.
        getAlbums(providerId, 0, AlbumEvent.Event.GET_LATEST_ALBUM_BY_PROVIDER_SUCCESS,
                AlbumEvent.Event.GET_LATEST_ALBUM_BY_PROVIDER_FAILED);
    }

    /** The provider's albums older than lastId; answers GET_HISTORY_ALBUM_BY_PROVIDER_*. */
    public void getHistoryAlbumByProvider(long providerId, long lastId) {
        getAlbums(providerId, lastId, AlbumEvent.Event.GET_HISTORY_ALBUM_BY_PROVIDER_SUCCESS,
                AlbumEvent.Event.GET_HISTORY_ALBUM_BY_PROVIDER_FAILED);
    }

    private void getAlbums(long providerId, long lastId, final AlbumEvent.Event success,
            final AlbumEvent.Event failed) {
        post("resource/albums", new AlbumListRequest(providerId, lastId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                AlbumListResponse response = SerializeUtils.parseFrom(body, AlbumListResponse.class);
                // Albums are forwarded as the protobuf list, and a missing hasMore reads as false,
                // which ends the history paging.
                postEvent(new AlbumEvent(success, Boolean.TRUE.equals(response.hasMore), response.albums, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new AlbumEvent(failed, false, null, msg(error)));
            }
        });
    }
}
