package theme.typany.com.themepkg.Utils;

// Counts of actions recorded while they could not be sent
final class PendingCounts {

    /**
     * These counts live only in memory, so a process restart loses them. b10 and b11 are kept in
     * preferences instead.
     */
    public int b2Count;
    public int b3Count;
    public int b4Count;
    public int b5Count;
    public int b1Count;

    public String b13Value;

    final RequestPersister owner;

    PendingCounts(RequestPersister owner) {
        this.owner = owner;
    }
}
