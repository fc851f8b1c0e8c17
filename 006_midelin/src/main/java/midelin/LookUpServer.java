/*
 * Joins a multicast group on UDP port 5555 through the network interface that owns the given
 * address, and receives packets until stopped is set, pausing two seconds after each. Every packet
 * is decoded as text and passed to updateTree, which reads a host and port from its pipe-separated
 * fields and registers the server with both the ISAM and SQL trees. An IOException ends the loop.
 * The shared static flag makes only the first such error, across all listeners, show a message.
 */
package midelin;

import midelin.sql.SqlTree;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listens for server broadcasts and adds the announcing servers to the trees
 */
class LookUpServer implements Runnable {

    SqlTree sqlTree;
    IsamTree isamTree;
    InetAddress address;
    static boolean errorDisplayed = false;
    /**
     * Checked only between packets; a thread blocked in receive waits until another packet
     * arrives.
     */
    public boolean stopped = false;

    public LookUpServer(SqlTree st, IsamTree gt, InetAddress address) {
        this.sqlTree = st;
        this.isamTree = gt;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            InetAddress addr = InetAddress.getByName("234.5.6.7");
            MulticastSocket socket;
            String packetData;
            socket = new MulticastSocket(5555);
            socket.setNetworkInterface(NetworkInterface.getByInetAddress(address));
            socket.joinGroup(addr);
            DatagramPacket packet;
            while (!stopped) {


                // A new 1000-byte buffer each time; longer datagrams are cut to 1000 bytes. The
                // whole buffer is decoded, so unused bytes follow the text as zero characters.
                byte[] buf = new byte[1000];
                packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                packetData = new String(packet.getData());
                System.out.println(packetData);
                System.out.println(address);
                updateTree(packetData);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    // An interrupt during the pause is only logged, and the loop carries on.
                    Logger.getLogger(LookUpServer.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (IOException ex) {
            if (!errorDisplayed) {
                errorDisplayed = true;
                Globals.showMessage(ex.getMessage() + "\n\nThere may be another tool already listening for broadcasts",
                        "Broadcast Error");
            }
        }
    }

    synchronized void updateTree(String packetData) {
        String[] splitPacketData;
        splitPacketData = packetData.split("\\|");
        // Needs at least three fields; field 1 is the host, field 2 the port, and field 0 is not
        // used. E.g. a|hostA|5597 registers 5597@hostA in the ISAM tree and 6597@hostA in the SQL
        // tree.
        if (splitPacketData.length > 2) {
            // trim also drops the zero characters left from the buffer when the port is the last
            // field, since they sort below space.
            String ctDefPort = splitPacketData[2].replace("\n", "").trim();
            isamTree.addBroadCastingServer(ctDefPort + "@" + splitPacketData[1]);
            if (ctDefPort.equals("5597")) {
                ctDefPort = "6597"; // the SQL tree uses 6597 where the broadcast reports 5597
            }
            String serverAndPort = ctDefPort + "@" + splitPacketData[1];
            sqlTree.addBroadCastingServer(serverAndPort);
        }

    }
}
