/*
 * Builds a user-agent string of space-separated "name/version" pairs. The pairs from the component
 * container's LibraryInfo set are joined once in the constructor and cached. Libraries in the
 * LibraryInfoRegistry are read again on every getUserAgent call and appended after the cached
 * part.
 */
package com.google.firebase.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements UserAgent {

    private final String userAgent;

    private final LibraryInfoRegistry infoRegistry;

    UserAgentProvider(Set<LibraryInfo> infos, LibraryInfoRegistry infoRegistry) {
        this.userAgent = buildUserAgent(infos);
        this.infoRegistry = infoRegistry;
    }

    /**
     * Joins entries in the set's iteration order, for example {a 1.0, b 2.0} gives "a/1.0 b/2.0";
     * an empty set gives an empty string.
     */
    private static String buildUserAgent(Set<LibraryInfo> infos) {
        StringBuilder sb = new StringBuilder();

        for (Iterator<LibraryInfo> iterator = infos.iterator(); iterator.hasNext(); ) {
            LibraryInfo info = iterator.next();
            sb.append(info.getName()).append('/').append(info.getVersion());
            // A space goes only between entries, so the result has no trailing space.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }

        return sb.toString();
    }

    public static Component<UserAgent> createComponent() {
        Component.Builder<UserAgent> builder = Component.builder(UserAgent.class);
        builder.add(Dependency.setOf(LibraryInfo.class));
        builder.factory(container ->
                new UserAgentProvider(container.setOf(LibraryInfo.class), LibraryInfoRegistry.getInstance())
        );
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // The registry is queried on every call, so libraries registered after construction still
        // show up in later results.
        Set<LibraryInfo> registeredLibraries = infoRegistry.getRegisteredLibraries();

        if (registeredLibraries.isEmpty()) {
            return userAgent;
        } else {
            return userAgent + " " + buildUserAgent(registeredLibraries);
        }
    }
}
