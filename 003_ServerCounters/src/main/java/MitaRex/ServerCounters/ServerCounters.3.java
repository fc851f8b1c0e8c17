package MitaRex.ServerCounters;

import ServerMonitor.CtreeMonitor;
import ServerMonitor.Enums;
import ServerMonitor.Structures;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ServerCounters {

    public static enum ERROR {

	 NO_ERROR(0), 
	 LOST_CONNECTION(1),
	 INVALID_SESSION(-1);
	 
        public final int value;

        ERROR(int value) {
            this.value = value;
        }
        public short value(){
        	return (short)value;
        }
    };

   public static enum COUNTERS_TYPE {
       
            SYSTEM_CONFIG,
            SYSTEM_SNAPSHOT,
            USER_SNAPSHOT,
            FILE_SNAPSHOT,
            CONN_USERS,
            IO_PERF,
            FUNCTIONS,
            SQL_SNAPSHOT      
        
    };
   
   public static enum COUNTER_CATEGORY {  
        
        NONE,
        RW,
        LOCKS,
        MISC,
        LOGS,
        DATIDX,
        TRANS,
        NO_TRANS,
        SYNC,
        ISAM,
        MEMORY,
        INTERNAL,
        SQLS,
        DYN_SYS_RES,
        SRV_IMPL,
        COMP_TIME,
        APP,
        CONFIG,
        FEATURE,
        STATS,
        VERSION,
        BROADCAST,
        CACHE,
        CONNECTIONS,
        SIZE_OF_CATEGORIES_ENUM
       
   };
   
   public class USER_INFO {    

	   public int TaskId;
	   public int ActiveRequestIndicator;
	   public String Name;
	   public String CommInfo;
	   public String LastFunctionName;
	   public int UserMemory;
	   public Date LogonTime;
	   public Date CurrentTime;
	   public Date TimeOfLastRequest;
	   public Date TimeOfLastTranBeg;	   
	   public int NumberOfOpenFiles;
	   public int LastFunctionNumber;
	   public String NodeIdInfo;
	   
   }
       
   /*List of all available counters categories*/
    public static ArrayList<Category> categories = new ArrayList<Category>();
    
   /*List of all availabe counters types*/
    public static ArrayList<CounterType> countersTypes = new ArrayList<CounterType>();
    
    /*List of counters handled by this instance*/
    public ArrayList<Counter> counters = new ArrayList<Counter>();
    
    private COUNTERS_TYPE cType;
    private  int IP_PERF_CNTS = 32; 
    private  CtreeMonitor session = null;
    private  ERROR error;
    private  boolean revertBytes;
    public  static long scthrtimbas = 0;
    private  int refreshInterval;
    private  Calendar previousUpdateTime = Calendar.getInstance();
    public  static int clientByteOrder;
    
    private void initializeCountersTypes() {
       
    	countersTypes.add(new CounterType(COUNTERS_TYPE.CONN_USERS, "Connected Users", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.FILE_SNAPSHOT, "File Snapshot", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.FUNCTIONS, "Function Stats", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.IO_PERF, "IO Performances", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.SQL_SNAPSHOT, "Sql Snapshot", true));        
        countersTypes.add(new CounterType(COUNTERS_TYPE.SYSTEM_CONFIG, "System Config", false));
        countersTypes.add(new CounterType(COUNTERS_TYPE.SYSTEM_SNAPSHOT, "System Snapshot", true));
        countersTypes.add(new CounterType(COUNTERS_TYPE.USER_SNAPSHOT, "User Snapshot", true));

    }
    
    private void initializeCategories() {
        
        categories.add(new Category(COUNTER_CATEGORY.NONE, "", false));        
        categories.add(new Category(COUNTER_CATEGORY.RW, "Read / Write", true));
        categories.add(new Category(COUNTER_CATEGORY.LOCKS, "Locks", true));
        categories.add(new Category(COUNTER_CATEGORY.MISC, "Miscellaneous", true));
        categories.add(new Category(COUNTER_CATEGORY.LOGS, "Logs", true));
        categories.add(new Category(COUNTER_CATEGORY.DATIDX, "Data / Index", true));
        categories.add(new Category(COUNTER_CATEGORY.TRANS, "Transactions", true));
        categories.add(new Category(COUNTER_CATEGORY.NO_TRANS, "Non Transactions", true));
        categories.add(new Category(COUNTER_CATEGORY.SYNC, "Sync / Flush", true));
        categories.add(new Category(COUNTER_CATEGORY.ISAM, "Isam Operations", true));
        categories.add(new Category(COUNTER_CATEGORY.MEMORY, "Memory", true));
        categories.add(new Category(COUNTER_CATEGORY.INTERNAL, "Internal", true));
        categories.add(new Category(COUNTER_CATEGORY.SQLS, "Sql Cache", true));
        categories.add(new Category(COUNTER_CATEGORY.DYN_SYS_RES, "Dynamic System Resources", true));
        categories.add(new Category(COUNTER_CATEGORY.SRV_IMPL, "Server Implementations", true));
        categories.add(new Category(COUNTER_CATEGORY.COMP_TIME, "Static Compile-Time Values", true));
        categories.add(new Category(COUNTER_CATEGORY.APP, "Client and Server Versions", true));
        categories.add(new Category(COUNTER_CATEGORY.CONFIG, "Configuration Bitmaps", true));
        categories.add(new Category(COUNTER_CATEGORY.FEATURE, "Feature Bitmaps", true));
        categories.add(new Category(COUNTER_CATEGORY.STATS, "Cache and Buffer Statistics", true));
        categories.add(new Category(COUNTER_CATEGORY.VERSION, "Version Information", true));
        categories.add(new Category(COUNTER_CATEGORY.BROADCAST, "Broadcast", true));
        categories.add(new Category(COUNTER_CATEGORY.CACHE, "Cache", true));
        categories.add(new Category(COUNTER_CATEGORY.CONNECTIONS, "Connections / Logons", true));       
        
    }
    

    public COUNTERS_TYPE getType() {
        return cType;
    }
    
    public ERROR getError() {
        return error;
    }
    
    public ArrayList<String> getUsersTaskId() {
        
        ArrayList<String> list = new ArrayList<String>() ;
        
        if (session != null) {
            
            /*
             * GetUserList fills the array; its first element holds the number
             * of task ids that follow it.
             */
            short[] userList = new short[8193];

            if (session != null) {
                session.GetUserList(userList);

                if (userList != null) {
                    for (Short i = 1; i <= userList[0] && i < 8193; i++) {
                    	Structures.MUSRPRF musrprf = session.GetUserInfo(userList[i]);
                        if (musrprf.utaskid == userList[i]) {                           
                            list.add(Short.valueOf(musrprf.utaskid).toString());                          
                        }
                    }

                }
            }
        } else {
           error = ERROR.INVALID_SESSION;
        }
        
        return list;
    }
    
    public Counter getCounter(String name) {
        
        for (int i = 0; i < counters.size(); i++) {
            Counter counter = counters.get(i);
            if (counter.getName().equals(name)) {
                return counter;
            }
        }
        
        return null;
    }
    
    public USER_INFO getUserInfo(String taskId) {
        
        USER_INFO info = new USER_INFO();
        
        if (session != null) {            
        	
        	  SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH );
            
        	  short us = Short.parseShort(taskId);
        	  info.TaskId = us;
        	
            Structures.MUSRPRF musrprf = session.GetUserInfo(us); 
                          
            info.TaskId = us;
            info.ActiveRequestIndicator = musrprf.uactflg;
            try {
                
                info.Name = musrprf.uname;
                info.CommInfo = musrprf.ucominfo;
                info.LastFunctionName = musrprf.urqst;       
                info.UserMemory = musrprf.umemsum;
                info.LogonTime = format.parse(CtreeMonitor.DateFromTicks(musrprf.ulogtim));
                info.CurrentTime = format.parse(CtreeMonitor.DateFromTicks(musrprf.ucurtim));
                info.TimeOfLastRequest = format.parse(CtreeMonitor.DateFromTicks(musrprf.urqstim));
                info.TimeOfLastTranBeg = format.parse(CtreeMonitor.DateFromTicks(musrprf.utrntim));               
                info.NumberOfOpenFiles = musrprf.unbrfil;
                info.LastFunctionNumber = musrprf.urqstfn;
                info.NodeIdInfo = musrprf.unodnam;
                
            } catch (Exception ex) {}
        
        } else {
            error = ERROR.INVALID_SESSION;
        }
        
        return info;
    }
     
     public boolean isFunctionTimingActive() {
        
        boolean ret = false;  
                
        Structures.GSMS gsms = session.GetSystemSnapshot();
        
        if (gsms != null) {
            
            long k = 0;
            
            if(gsms.sflvr != clientByteOrder) {                     
                k = CtreeMonitor.RevInt32(gsms.sct_diagflg);                      
            } else {                
                k = gsms.sct_diagflg;                      
                
            }

            /* diagnostic flag bit that marks function timing as on */
            if((k & 0x10000000L) != 0 ) {               
               ret = true;
            }
            
        }
        
        return ret;
    }
    
    public void startFunctionTiming() {
        
        if (!isFunctionTimingActive()) {
            session.StartFunctionTiming();
        }
    }
    
    public void stopFunctionTiming() {      
        
        if (isFunctionTimingActive()) {
            session.StopFunctionTiming();
        }
    }
    
    public void clearFunctionTiming() {     
                
        if (!isFunctionTimingActive()) {
            session.ClearFunctionTiming();
        }
    }
    
    public void clear() {
    	
        for (Counter counter : counters) {
            counter.clear();            
        }        
    }
    
    public boolean isServerActive() {
        
        boolean isAlive = false;        
        
        if (session != null) {           
           if( session.KeepAlive()==0 ) {
              isAlive=true;
           }
           else isAlive=false;
        } else {
            error = ERROR.INVALID_SESSION;
        }
        
        return isAlive;
    }
    
    public void setSession(CtreeMonitor session) {        
        this.session = session;       
    }  
    
    public ERROR update() {
        return update(null);
    }
    
    public ERROR update(String taskId) {
        
        Calendar instance = Calendar.getInstance();
        
        refreshInterval = (Long.valueOf((instance.getTimeInMillis() - previousUpdateTime.getTimeInMillis())).intValue()/1000);
        
        if(refreshInterval < 1) refreshInterval=1;
        
        previousUpdateTime = instance;
        
        if (session != null) {
        
            /*******************************************************************************************************************************************/
            /*SYSTEM CONFIG COUNTERS */
            if (cType == COUNTERS_TYPE.SYSTEM_CONFIG) {
            
                int[] values = new int[(Enums.SYSCFG.ctCFGLMT.value)];
                                
                session.SysCfg(values);
                
                for(Counter counter : counters) {
                    
                    
                    int arrIndex = counter.getArrIndex();
                    long bitMask = counter.getBitMask();
                    
                    if (bitMask > 0) {
                        
                        double value;
                        value = values[arrIndex] & bitMask;                      
                        counter.setValue(value,  revertBytes,  scthrtimbas,  refreshInterval);
                    } else {
                        double value;
                        value = values[arrIndex];                       
                        counter.setValue(value,  revertBytes,  scthrtimbas,  refreshInterval);                        
                    }
                }  
                
            }
            
            /*******************************************************************************************************************************************/                
            /*SYSTEM SNAPSHOT COUNTER*/    
            else   if (cType == COUNTERS_TYPE.SYSTEM_SNAPSHOT) {                
                             
                Structures.GSMS gsms = session.GetSystemSnapshot();                
                
                if(gsms!=null) {
                	
                
                    if(gsms.sflvr != clientByteOrder) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    if(this.revertBytes) {
                        this.scthrtimbas = CtreeMonitor.RevInt64(gsms.scthrtimbas);
                    } else {
                        this.scthrtimbas = gsms.scthrtimbas;
                    }

                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    for (Counter counter : counters) {                                                    
                        counter.setGSMSValue(gsms, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }                      
                
                }
            
            }
            /*******************************************************************************************************************************************/                
            /*USER SNAPSHOT COUNTER*/    
            else   if (cType == COUNTERS_TYPE.USER_SNAPSHOT) {                
            	
            	Structures.GUMS gums;
            
                if (taskId == null) {
                    gums = session.GetUserSnapshot();
                } else {
                	gums = session.GetUserSnapshotByTaskId(taskId);
                }


                if(gums!=null) {

                    if(gums.sflvr != clientByteOrder) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    if(this.revertBytes) {
                        this.scthrtimbas = CtreeMonitor.RevInt64(gums.scthrtimbas);
                    } else {
                        this.scthrtimbas = gums.scthrtimbas;
                    }

                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    for (Counter counter : counters) {
                        counter.setGUMSValue(gums, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }
                
                }
            }
            /*******************************************************************************************************************************************/                
            /*FILE SNAPSHOT COUNTER*/    
            else   if (cType == COUNTERS_TYPE.FILE_SNAPSHOT) {                
            	
            	Structures.GFMS gfms;          
                              
                gfms = session.GetFileSnapshot(taskId);

                if(gfms!=null) {

                    if(gfms.sflvr == 1) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    if(this.revertBytes) {
                        this.scthrtimbas = CtreeMonitor.RevInt64(gfms.scthrtimbas);
                    } else {
                        this.scthrtimbas = gfms.scthrtimbas;
                    }

                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    for (Counter counter : counters) {
                        counter.setGFMSValue(gfms, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }
                }
            }
             /*******************************************************************************************************************************************/                
            /*SQL SNAPSHOT COUNTERS*/
            else if(cType == COUNTERS_TYPE.SQL_SNAPSHOT) {
            	
            	Structures.SQLS sqls;            	  
                              
                sqls = session.GetSqlSnapshot();

                if(sqls!=null) {

                    if(sqls.sflvr == 1) {
                        this.revertBytes = true;
                    } else {
                        this.revertBytes = false;
                    }

                    if(this.scthrtimbas == 0) {
                        this.scthrtimbas = 1;
                    }

                    for (Counter counter : counters) {
                        counter.setSQLSValue(sqls, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);
                    }
              }  
                
            }       
            /*******************************************************************************************************************************************/                
            
            else if (cType == COUNTERS_TYPE.IO_PERF) {
                
                /*
                IOPerformanceX fills an array of ints; negative values are
                read as unsigned 32-bit numbers.
                */
                int[] values = new int[IP_PERF_CNTS];
                session.IOPerformanceX(values);                
                int i = 0;
                
                for(Counter counter : counters) {
                    
                    long value;
                    value = values[i++];
                    
                    if (value < 0) {                      
                        value = value & 0xFFFFFFFFL; 
                    }                   
                    
                    counter.setValue(value,  revertBytes,  scthrtimbas,  refreshInterval);
                } 
                
            } else if (cType == COUNTERS_TYPE.FUNCTIONS) {
                
            	Structures.GSMS gsms = session.GetSystemSnapshot();   
                
                if(gsms.sflvr != clientByteOrder) {
                    this.revertBytes = true;
                } else {
                    this.revertBytes = false;
                }

                if(this.revertBytes) {
                    this.scthrtimbas = CtreeMonitor.RevInt64(gsms.scthrtimbas);
                } else {
                    this.scthrtimbas = gsms.scthrtimbas;
                }

                if(this.scthrtimbas == 0) {
                    this.scthrtimbas = 1;
                }
                
        
                Structures.WRKSTT[] wrkstts = session.GetFunctionsSnapshot();
                long j_scounters;
                
                if(this.revertBytes) {
                    j_scounters = CtreeMonitor.RevInt32(wrkstts[0].cnt);
                } else {
                    j_scounters = wrkstts[0].cnt;
                }
                
                
                for(int j = 0; j <= j_scounters; j++) {

                    try {

                        
                        int k = 0;
                        Long l = Long.valueOf(0);
                        int counterIndex = -1;
                        Double functionTime = Double.valueOf(0);
                        
                        if(this.revertBytes) {
                            k = CtreeMonitor.RevInt32(wrkstts[j].fnc);
                        } else {
                            k = wrkstts[j].fnc;
                        }

                        if(    ( k < 256 && k > this.counters.size())
                            || ( k < 512 && k > this.counters.size()) ) {

                            break;
                        }

                        counterIndex = k;
                        Double value = Double.valueOf(wrkstts[j].cnt);                                  
                        counters.get(counterIndex).setValue(value, this.revertBytes,  this.scthrtimbas,  this.refreshInterval);

                        if(this.revertBytes) {
                            l = CtreeMonitor.RevInt64(wrkstts[j].tim);
                        } else {
                            l = wrkstts[j].tim;
                        }

                        try {
                            functionTime = Double.valueOf(l) / this.scthrtimbas;
                        } catch(Exception ex) {}                  
                        
                        counters.get(counterIndex).setFunctionTotalElapsedTime(functionTime);
                    
                    } catch(Exception ex) {}

                    if(j >= this.counters.size()) {    
                        
                        break;
                    }
                
                }
                
            }
           
            
        } else {   
           error = ERROR.INVALID_SESSION;
		   return ERROR.INVALID_SESSION;
        }
        
       
        
        return ERROR.NO_ERROR;
        
    }
    
	
}
