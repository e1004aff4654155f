package galnevex.net.terminal_comm_api;

import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

/**
 * Low-level TCP/IP client used to communicate with the payment terminal
 * over a TCP socket.
 *
 * <p>Connects to a {@code host:port} endpoint using Java NIO
 * ({@link SocketChannel}/{@link Selector}), writes hex-encoded protocol
 * commands and classifies the raw responses read from the channel.
 * Error events are forwarded to the registered {@link TcpMessageListener}.</p>
 */
public final class TcpClient {

    public String host;
    public int port;

    public boolean connected=false;
    public SocketChannel channel=null;
    public Selector selector=null;

    public TcpMessageListener listener;

    /**
     * Counts calls to connect, including each recursive retry. This class resets it to 0 when a
     * connection succeeds or the retry limit is passed.
     */
    public int reconnectAttempts=0;

    public String pendingData="";



    /**
     * Creates a new TCP client targeting the given terminal host and port.
     *
     * @param host     IP/hostname of the terminal on the local network.
     * @param port     TCP port the terminal is listening on.
     * @param listener Callback invoked with error codes and messages.
     */
    public TcpClient(String host,
                      int port,
                      TcpMessageListener listener
    )
    {

        this.host=host;
        this.port=port;
        this.listener=listener;

    }



    /**
     * Reads one chunk from the channel and classifies it.
     *
     * @return {type ("ack", "event" or "buffer"), hex dump, status byte}
     */
    public final synchronized String[] readResponse() throws Exception{


        // Slots are type, hex dump and status byte. The status stays empty for "ack" and "buffer".
        String[] result= {"","",""};
        try {
            // One call reads at most 2048 bytes, so a longer message arrives across several calls
            // and each part is classified on its own.
            ByteBuffer buffer = ByteBuffer.allocate(2048);

            channel.read(buffer);
            // After flip the limit equals the bytes read, so numBytes is 0 when nothing was
            // available or the stream ended.
            buffer.flip();


            int numBytes = buffer.limit();
            byte[] receivedBytes = new byte[numBytes];
            buffer.get(receivedBytes, 0, numBytes);




            StringBuilder sb=new StringBuilder();
            // A single byte is treated as an acknowledgement.
            if (receivedBytes.length ==1){
                sb = new StringBuilder();
                for (int i=0;i<numBytes;i++) {
                    byte byt = receivedBytes[i];
                    sb.append(String.format("%02X ", byt));
                }

                result[0]="ack";

            }
            else if (receivedBytes.length <=6){


                // Two to six bytes count as an event, and so does an empty read. Status is the
                // second-to-last byte with a trailing space: 01 02 03 04 05 gives "04 ". An empty
                // read leaves both dump and status empty.
                sb = new StringBuilder();
                for (int i=0;i<numBytes;i++) {
                    byte byt = receivedBytes[i];
                    sb.append(String.format("%02X ", byt));

                    if (i==numBytes-2){
                        result[2]=String.format("%02X ", byt);

                    }
                }

                result[0]="event";


            }
            else{


                sb = new StringBuilder();
                // For chunks of seven or more bytes the last received byte is left out of the
                // dump.
                for (int i=0;i<numBytes-1;i++) {
                    byte byt = receivedBytes[i];
                    sb.append(String.format("%02X ", byt));


                }

                // Each byte is written as two digits and a space, so "DF" only matches a whole
                // 0xDF byte. Any such byte marks the chunk as a buffer.
                String[] bufferCheck=sb.toString().split("DF");

                if (bufferCheck.length >1){
                    result[0]="buffer";

                }
                else{
                    result[0]="event";

                    // Keeps only what follows the last 01 00 pair and puts the pair back: AA 01 00
                    // 05 06 becomes 01 00 05 06.
                    String[] splt=sb.toString().split("01 00", -1);


                    if (splt.length > 1) {
                        sb = new StringBuilder("01 00" + splt[splt.length - 1]);
                    }

                    String[] chk=sb.toString().trim().split(" ");
                   // Status is the second-to-last token of a dump that already omits the final
                   // byte. For 01 00 05 06 it is 05, with no trailing space.
                   result[2]= chk[chk.length-2];



                }



            }
            result[1]=sb.toString();

            return result;


        }
        catch (Exception e){

            throw e;


        }


    }

    /**
     * Each resource is closed only when non-null and then set to null, so repeated calls just
     * reset state and log. If a close throws, that reference is kept.
     */
    public final void close2(){

        this.connected=false;
        this.pendingData="";
        if (this.channel!=null){
            try {
                this.channel.socket().close();
                this.channel.close();
                this.channel=null;
            }
            catch (IOException e) {

                e.printStackTrace();
            }
        }

        if (this.selector!=null){
            try {
                this.selector.close();
                this.selector=null;
            }
            catch (IOException e) {

                e.printStackTrace();
            }

        }
        Log.e("TCP CLIENT","CHANNEL AND SELECTOR CLOSED");

    }



    /**
     * Forwards a message to the listener and closes the TCP channel.
     *
     * @param mesg Response/error message to deliver to the {@link TcpMessageListener}.
     */
    public final void notifyAndClose(String mesg){

        // The listener hears the message before the channel and selector are closed.
        if (this.listener!=null){

            this.listener.messageReceived(mesg);

        }
        close2();


    }

    /**
     * Returns the connected channel, or null. Failures reach the listener as "6" (not reachable or
     * I/O error) or "7" (timeout).
     */
    public final SocketChannel connect(){

        try
        {
            this.reconnectAttempts++;



            SocketAddress socketAddress = new InetSocketAddress(this.host, this.port);

            InetSocketAddress address = (InetSocketAddress) socketAddress;



            InetAddress ip=address.getAddress();
            // Blocks for up to 10000 ms. When this returns false no socket is opened and "6" is
            // sent.
            boolean status=ip!=null&&ip.isReachable(10000);

            SocketChannel socketChannel = null;

            if (status){


                this.selector = Selector.open();
                this.channel = SocketChannel.open();



                // Non-blocking mode makes connect return at once, and completion is then awaited
                // through the selector.
                channel.configureBlocking(false);
                channel.connect(socketAddress);

                channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ);


                int readyChannels=selector.select();
                if (readyChannels>0){



                    Set<SelectionKey> keys=selector.selectedKeys();
                    Iterator<SelectionKey> keyIterator=keys.iterator();



                    while (keyIterator.hasNext())
                    {




                        SelectionKey key=keyIterator.next();
                        // Removed so that a later select does not return the same key again.
                        keyIterator.remove();


                        if (key.isConnectable()){

                            try
                            {

                                SocketChannel ch=(SocketChannel)key.channel();
                                // Calls finishConnect until the pending connection completes or
                                // throws.
                                while(ch.isConnectionPending())
                                {
                                    ch.finishConnect();



                                }







                            }
                            catch (ConnectException cpe) {

                                // Counter values 1 to 200 retry by recursion, adding one stack
                                // frame per attempt. The 201st failure resets the counter and
                                // reports "7".
                                if (this.reconnectAttempts<=200){
                                    close2();
                                    return connect();


                                }
                                else{
                                    this.reconnectAttempts=0;
                                    Log.e("CONNECTION ERROR","TIME OUT");
                                    notifyAndClose("7");

                                }


                            }
                            catch (ClosedChannelException ce) {

                                if (this.reconnectAttempts<=200){
                                    close2();
                                    return connect();


                                }
                                else{
                                    this.reconnectAttempts=0;
                                    Log.e("CONNECTION ERROR","TIME OUT");
                                    notifyAndClose("7");

                                }


                            }
                            catch (IOException e) {

                                e.printStackTrace();
                            }


                            // socketChannel stays null unless the handshake finished.
                            if (this.channel!=null&&this.channel.isConnected()){

                                socketChannel=this.channel;
                                this.reconnectAttempts=0;

                                Log.e("CONNECTION","CONNECTED");




                            }

                            else{

                                Log.e("CONNECTION","NOT CONNECTED");



                            }

                            return socketChannel;
                        }

                    }

                }
                else{

                    Log.e("CONNECTION EXCEPTION","SELECTOR NOT AVAILABLE");

                }


            }
            else{

                Log.e("CONNECTION ERROR","NOT REACHABLE");



                // not reachable
                this.listener.messageReceived("6");

            }




        }
        catch (ConnectException  ce) {

            // Caught before IOException. Only the "Too many open files" message is reported as
            // "7". Any other refusal just prints its trace, and connect returns null.
            if (ce.toString().contains("java.net.ConnectException: Too many open files"))

            {
                Log.e("CONNECTION ERROR","TIME OUT");



                //TIMEOUT
                notifyAndClose("7");

            }

            ce.printStackTrace();
        }


        catch (IOException e) {


            Log.e("IO EXCEPTION", e.toString());

            e.printStackTrace();


            // Any other I/O error is reported as "6" and closes the client.
            notifyAndClose("6");



        }


        return null;

    }




    /**
     * Reads two hex digits per byte with no separators: "0AFF" gives {0x0A, -1}. With an odd
     * length or a non-hex pair it stops there and returns the array filled so far, with the rest
     * left zero. Null input returns null.
     */
    public final byte[] hexToBytes(String hex_string){

        byte[] value = null;

        try {

            value = new byte[hex_string.length() / 2];
            String bytestring = "";
            int count = 0;
            for (int i = 0; i < hex_string.length(); i = i + 2)
            {
                String sub = hex_string.substring(i, i + 2);
                if (sub != "")
                {
                    int temp = Integer.parseInt(sub, 16);

                    value[count] = (byte)temp;

                    bytestring = bytestring + temp;
                    count++;
                }
            }


        }
        catch (Exception e){

            e.printStackTrace();

        }
        return value;


    }



    /**
     * Writes a hex-encoded command to the terminal over the open TCP channel
     * if one is currently open.
     *
     * @param command Hex string representing the full protocol command to
     *                write.
     */
    public final void sendHex(String command){

        try{
            // Does nothing when no channel is held.
            if(this.channel!=null)

            {
                byte[] result=hexToBytes(command);
                ByteBuffer buf = ByteBuffer.wrap(result);
                this.channel.write(buf);

            }


        }

        catch (IOException e) {

            // A failed write reports "6" and closes the client.
            e.printStackTrace();

            //not connected
            notifyAndClose("6");




        }

    }

    /**
     * Callback interface used to forward messages received from the terminal
     * over TCP. Implemented by {@link TcpMessageForwarder} to bridge
     * TCP events back to the {@link TerminalResponder.UsbResponseCallback}.
     */
    public static interface TcpMessageListener
    {
        /**
         * Receives a short code string from this class, such as "6" or "7".
         */
        public abstract void messageReceived(String message);
    }

}
