/*
 * Holds one SocketChannel to a host and port, reads raw chunks from it and classifies them,
 * converts hex strings to bytes, and tears the channel down. No channel is opened here, so channel
 * must be assigned before readResponse is called. notifyAndClose hands a message to the listener
 * first and then calls close3, which clears connected and pendingData and releases the channel.
 */
package galnevex.net.terminal_comm_api;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public final class SocketClientBase {

    public String host;
    public int port;

    public boolean connected=false;
    public SocketChannel channel=null;

    public SocketMessageListener listener;

    public String pendingData="";



    public SocketClientBase(String host,
                            int port,
                            SocketMessageListener listener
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

        // Slots are type, hex dump and status; a slot a branch does not set stays an empty string.
        String[] result= {"","",""};
        try {




            ByteBuffer buffer = ByteBuffer.allocate(2048);

            // Reads at most 2048 bytes in one call. A null channel throws NullPointerException,
            // which the catch rethrows. When no bytes are read, the zero-length chunk falls into
            // the two-to-six branch and gives "event" with an empty dump and status.
            channel.read(buffer);
            buffer.flip();


            int numBytes = buffer.limit();
            byte[] receivedBytes = new byte[numBytes];
            buffer.get(receivedBytes, 0, numBytes);




            StringBuilder sb=new StringBuilder();
            if (receivedBytes.length ==1){
                sb = new StringBuilder();
                for (int i=0;i<numBytes;i++) {
                    byte byt = receivedBytes[i];
                    sb.append(String.format("%02X ", byt));
                }

                result[0]="ack";

            }
            else if (receivedBytes.length <=6){


                sb = new StringBuilder();
                for (int i=0;i<numBytes;i++) {
                    byte byt = receivedBytes[i];
                    sb.append(String.format("%02X ", byt));

                    // The status is the second-to-last byte and keeps its trailing space; for
                    // example, 01 00 0A 03 gives "0A ".
                    if (i==numBytes-2){
                        result[2]=String.format("%02X ", byt);

                    }
                }

                result[0]="event";


            }
            else{


                sb = new StringBuilder();
                // Chunks longer than six bytes leave their last byte out of the dump.
                for (int i=0;i<numBytes-1;i++) {
                    byte byt = receivedBytes[i];
                    sb.append(String.format("%02X ", byt));


                }

                // Every byte is written as two hex digits and a space, so DF can only match a
                // whole 0xDF byte.
                String[] bufferCheck=sb.toString().split("DF");

                if (bufferCheck.length >1){
                    result[0]="buffer";

                }
                else{
                    result[0]="event";

                    // An event keeps only the part from the last 01 00 pair onward. For example,
                    // bytes 02 01 00 05 00 0A 03 1F give the dump 01 00 05 00 0A 03 and the status
                    // 0A, with no trailing space.
                    String[] splt=sb.toString().split("01 00", -1);


                    if (splt.length > 1) {
                        sb = new StringBuilder("01 00" + splt[splt.length - 1]);
                    }

                    String[] chk=sb.toString().trim().split(" ");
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

    public final void close3(){

        this.connected=false;
        this.pendingData="";
        if (this.channel!=null){
            try {
                // If either close throws, the exception is printed and channel keeps its
                // reference.
                this.channel.socket().close();
                this.channel.close();
                this.channel=null;
            }
            catch (IOException e) {

                e.printStackTrace();
            }
        }

        // Logs even when no channel was open.
        Log.e("TCP CLIENT","CHANNEL CLOSED");

    }





    //Socket Response Listener

    public static abstract interface SocketMessageListener
    {

        /**
         * Called to notify client when a message is received from the server
         *
         * @param message {@link String} object containing the message received from the server
         */
        public abstract void messageReceived(String message);
    }



    //CLOSE CONNECTION
    public final void notifyAndClose(String mesg){

        if (this.listener!=null){

            this.listener.messageReceived(mesg);

        }
        close3();


    }



    public final byte[] hexToBytes(String hex_string){

        byte[] value = null;

        try {

            // Each pair of hex digits becomes one byte, so "0AFF" gives 0x0A and 0xFF. With an odd
            // length, the last substring call throws and is caught, and the array is returned with
            // its final slot left zero. A non-hex pair also stops the filling early. A null input
            // returns null.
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



}
