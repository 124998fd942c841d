// Stand-in for the game's client network handler (class_634): the players the server lists.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> playerListEntries = new LinkedHashMap<>();

    /** Whether the connection is encrypted (the game asks the connection): it is, as to an online-mode server. */
    public boolean stubIsEncrypted() {
        return true;
    }

    /** The listed players, in the order they joined. */
    public Collection<class_640> method_45732() {
        return Collections.unmodifiableCollection(this.playerListEntries.values());
    }

    /** Stand-in only: lists a player, as the server's player-info packet would. */
    public void stubAddPlayer(class_640 entry) {
        this.playerListEntries.put(entry.method_2966().getId(), entry);
    }
}
